/*
 * Stand-in of the APICloud engine's app information (the engine is a host program, not served
 * here): feature parameters read from the widget's config.xml.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class AppInfo {
    private final String widgetPath;

    public AppInfo(String widgetPath) {
        this.widgetPath = widgetPath;
    }

    /** The value of <feature name=feature><param name=param value=.../>, "" when there is none. */
    public String getFeatureValue(String feature, String param) {
        try {
            NodeList features = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(widgetPath, "config.xml")).getElementsByTagName("feature");
            for (int i = 0; i < features.getLength(); i++) {
                Element f = (Element) features.item(i);
                NodeList params = f.getElementsByTagName("param");
                for (int j = 0; j < params.getLength() && feature.equals(f.getAttribute("name")); j++) {
                    Element p = (Element) params.item(j);
                    if (param.equals(p.getAttribute("name"))) {
                        return p.getAttribute("value");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
