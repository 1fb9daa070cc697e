/*
 * Stand-in of the iFlytek MSC speech SDK (not served here): a BNF grammar, built from its text and
 * matched against the words heard.
 */
package com.iflytek.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parses the BNF text's !grammar, !slot, !start and rule statements into trees, then matches typed
 * words against the start rule by case-insensitive edit distance and keeps the highest-scoring
 * full match. The iFlytek SDK's local recogniser instead matches recorded audio.
 */
final class Grammar {
    /** Alternatives; any other list is a sequence, a String a word or a <rule> reference. */
    private static final class Alt extends ArrayList<Object> {
    }

    final String name;
    private final String start;
    private final Set<String> slots = new HashSet<>();
    private final Map<String, Object> rules = new HashMap<>();
    private String body;
    private int at;

    Grammar(String bnf) throws SpeechError {
        String grammar = null;
        String startRule = null;
        if (bnf.trim().isEmpty()) {
            throw fault("empty grammar");
        }
        for (String statement : bnf.split(";")) {
            String s = statement.trim();
            if (s.startsWith("!grammar")) {
                grammar = s.substring(8).trim();
            } else if (s.startsWith("!slot")) {
                slots.add(rule(s.substring(5)));
            } else if (s.startsWith("!start")) {
                startRule = rule(s.substring(6));
            } else if (s.startsWith("<") && s.contains(">:")) {
                body = s.substring(s.indexOf(">:") + 2);
                at = 0;
                Object node = alternatives();
                if (at < body.length()) {
                    throw fault("syntax error at '" + body.substring(at) + "'");
                }
                rules.put(rule(s.substring(0, s.indexOf(">:") + 1)), node);
            } else if (!s.isEmpty() && !s.startsWith("#")) {
                throw fault("syntax error: " + s);
            }
        }
        if (grammar == null || grammar.isEmpty()) {
            throw fault("missing !grammar");
        }
        if (startRule == null) {
            throw fault("missing !start");
        }
        name = grammar;
        start = startRule;
        references(start);
        for (Object node : rules.values()) {
            references(node);
        }
    }

    private static SpeechError fault(String message) {
        return new SpeechError(ErrorCode.ERROR_INVALID_GRAMMAR, message);
    }

    private static String rule(String text) throws SpeechError {
        String name = text.trim();
        if (!name.matches("<[^<>\\s]+>")) {
            throw fault("syntax error: not a rule name: " + name);
        }
        return name;
    }

    private void references(Object node) throws SpeechError {
        if (node instanceof List) {
            for (Object part : (List<?>) node) {
                references(part);
            }
        } else if (((String) node).startsWith("<") && !rules.containsKey(node)) {
            throw fault("undefined rule " + node);
        }
    }

    private Object alternatives() throws SpeechError {
        Alt alt = new Alt();
        alt.add(sequence());
        while (at < body.length() && body.charAt(at) == '|') {
            at++;
            alt.add(sequence());
        }
        return alt.size() == 1 ? alt.get(0) : alt;
    }

    private List<Object> sequence() throws SpeechError {
        List<Object> sequence = new ArrayList<>();
        while (true) {
            while (at < body.length() && Character.isWhitespace(body.charAt(at))) {
                at++;
            }
            char c = at < body.length() ? body.charAt(at) : '|';
            if (c == '|' || c == ']') {
                return sequence;
            }
            int from = at;
            if (c == '[') {
                at++;
                Alt optional = new Alt();
                optional.add(alternatives());
                optional.add(new ArrayList<>());
                if (at == body.length()) {
                    throw fault("syntax error: missing ']'");
                }
                at++;
                sequence.add(optional);
            } else if (c == '<') {
                at = body.indexOf('>', at) + 1;
                sequence.add(rule(at == 0 ? body.substring(from) : body.substring(from, at)));
            } else {
                while (at < body.length() && "[]<>|".indexOf(body.charAt(at)) < 0
                        && !Character.isWhitespace(body.charAt(at))) {
                    at++;
                }
                if (at == from) {
                    throw fault("syntax error at '" + body.substring(at) + "'");
                }
                sequence.add(body.substring(from, at));
            }
        }
    }

    /** A way to take the words heard: how many, and each word matched with its slot and score. */
    private static final class Parse {
        final int taken;
        final List<Object[]> words;
        final int score;

        Parse(int taken, List<Object[]> words, int score) {
            this.taken = taken;
            this.words = words;
            this.score = score;
        }
    }

    /** The result JSON of the best way the start rule takes all the words, null when none does. */
    JSONObject recognise(List<String> heard) {
        Parse best = null;
        for (Parse parse : match(start, new Parse(0, new ArrayList<>(), 0), null, heard)) {
            if (parse.taken == heard.size() && (best == null || parse.score > best.score)) {
                best = parse;
            }
        }
        if (best == null) {
            return null;
        }
        try {
            JSONArray ws = new JSONArray();
            for (Object[] word : best.words) {
                JSONObject candidate = new JSONObject().put("w", word[0]).put("sc", word[2]);
                ws.put(new JSONObject().put("slot", word[1]).put("cw", new JSONArray().put(candidate)));
            }
            return new JSONObject().put("sc", best.score / heard.size()).put("ws", ws);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Parse> match(Object node, Parse from, String slot, List<String> heard) {
        List<Parse> out = new ArrayList<>();
        if (node instanceof Alt) {
            for (Object alternative : (Alt) node) {
                out.addAll(match(alternative, from, slot, heard));
            }
        } else if (node instanceof List) {
            out.add(from);
            for (Object part : (List<?>) node) {
                List<Parse> next = new ArrayList<>();
                for (Parse parse : out) {
                    next.addAll(match(part, parse, slot, heard));
                }
                out = next;
            }
        } else if (((String) node).startsWith("<")) {
            out.addAll(match(rules.get(node), from, slots.contains(node) ? (String) node : slot, heard));
        } else if (from.taken < heard.size()) {
            int score = similarity((String) node, heard.get(from.taken));
            if (score > 0) {
                List<Object[]> words = new ArrayList<>(from.words);
                words.add(new Object[] {node, slot, score});
                out.add(new Parse(from.taken + 1, words, from.score + score));
            }
        }
        return out;
    }

    /** 0..100 from the edit distance; 0 when more than a third of the longer word differs. */
    private static int similarity(String word, String said) {
        int[] row = new int[said.length() + 1];
        for (int j = 0; j < row.length; j++) {
            row[j] = j;
        }
        for (int i = 1; i <= word.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j < row.length; j++) {
                int above = row[j];
                boolean same = Character.toLowerCase(word.charAt(i - 1)) == Character.toLowerCase(said.charAt(j - 1));
                row[j] = Math.min(Math.min(row[j - 1], above) + 1, diagonal + (same ? 0 : 1));
                diagonal = above;
            }
        }
        int longer = Math.max(word.length(), said.length());
        int distance = row[said.length()];
        return distance > longer / 3 ? 0 : 100 * (longer - distance) / longer;
    }
}
