/*
 * Exposes offline text-to-speech and grammar-based speech recognition to script callers through
 * jsmethod_ entry points. For synthesis, initSpeechSynthesizer creates the engine,
 * addSyntheticListener stores a context for progress and state events, and startSynthetic resolves
 * resource paths into shared fields, configures the engine and starts speaking; pause, resume and
 * stop then act on that same engine. Recognition has the same shape: initSpeechRecognizer creates
 * the recognizer, buildGrammar resolves the common resource path and compiles a BNF file while
 * caching the grammar id, and startListening starts only once that id exists. Results and errors
 * go to the context of the call that started the work, while per-event notices go to the contexts
 * registered by the add...Listener methods. Every reply, error payloads included, is delivered
 * through success.
 */
package com.example.baoch.iflyvoice;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class UzIFlyVoice extends UZModule {
    private String TAG = UzIFlyVoice.class.getSimpleName();
    /**
     * Resolved synthesis resource paths: startSynthetic writes them and getResourcePath reads
     * them, so they always hold the values from the most recent startSynthetic call that got past
     * validation.
     */
    private String realpronouncePath = "";
    private String realcommonPath = "";
    /**
     * Assigned only by jsmethod_initSpeechSynthesizer and used by every synthesis method, so that
     * call has to come first.
     */
    private SpeechSynthesizer mTts;//语音合成对象

    public UzIFlyVoice(UZWebView webView) {
        super(webView);
    }

    /**
     * Shows a fixed short toast and sends nothing back to the caller.
     */
    public void jsmethod_demo(UZModuleContext moduleContext) {
        Toast.makeText(mContext, "通", Toast.LENGTH_SHORT).show();
    }


    /**
     * Creates the synthesizer at once and reports readiness later: the init callback sends {state:
     * true} when the code equals ErrorCode.SUCCESS, and {state: false} for any other code.
     */
    public void jsmethod_initSpeechSynthesizer(final UZModuleContext moduleContext) {

       // Final so that the anonymous InitListener can fill it in when the engine reports its init
       // code.
       final JSONObject ret = new JSONObject();


        //1.创建SpeechSynthesizer对象, 第二个参数： 本地合成时传InitListener
        mTts = SpeechSynthesizer.createSynthesizer(mContext, new InitListener() {

            @Override
            public void onInit(int code) {
                Log.d(TAG, "InitListener init() code = " + code);
                if (code != ErrorCode.SUCCESS) {
                    try {
                        ret.put("state", false);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ret.put("state", true);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Receives synthesis events from mTtsListener; it is null until jsmethod_addSyntheticListener
     * runs, and every event is skipped while it is null.
     */
    public UZModuleContext addSyntheticListenerModuleContext;
    /**
     * Holds the most recent startSynthetic caller; onCompleted sends synthesis errors here, not to
     * the listener context.
     */
    public UZModuleContext startSyntheticContext;

    /**
     * @param moduleContext
     * 开始合成
     */
    public void jsmethod_startSynthetic(final UZModuleContext moduleContext) {
        // Stored before any validation, so even a call that is rejected with a toast replaces the
        // context that later synthesis errors go to.
        startSyntheticContext = moduleContext;

        final String text = moduleContext.optString("text");
        String commonPath = moduleContext.optString("commonPath_Android");
        String pronouncePath = moduleContext.optString("pronouncePath_Android");
        String pronounceName = moduleContext.optString("pronounceName");//需要使用的发音人的名称，须与发音人路径中的发音人名字一致
        String path = moduleContext.optString("path");
        // These defaults apply only when a key is absent; the checks below also replace an
        // explicit empty string, so name ends up as voice.pcm in both cases.
        String name = moduleContext.optString("name", "voice.pcm");
        String speed = moduleContext.optString("speed", "50");
        String volume = moduleContext.optString("volume", "50");
        String pitch = moduleContext.optString("pitch", "50");


        // Required inputs are checked in this order: text, commonPath, pronouncePath,
        // pronounceName. The first empty one shows a toast, and the method returns without calling
        // the caller back.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(mContext, "传入文本不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(name)) {
                name = "voice.pcm";
            }
            if (TextUtils.isEmpty(speed)) {
                speed = "50";
            }
            if (TextUtils.isEmpty(volume)) {
                volume = "50";
            }
            if (TextUtils.isEmpty(pitch)) {
                pitch = "50";
            }

            if (TextUtils.isEmpty(commonPath)) {
                Toast.makeText(mContext, "传入基础资源文件路径不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(pronouncePath)) {
                    Toast.makeText(mContext, "传入发音人资源文件路径不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(pronounceName)) {
                        Toast.makeText(mContext, "传入发音人资源文件名不能为空", Toast.LENGTH_SHORT).show();
                    } else {

                        // A speaker name that does not appear in the speaker path only shows a
                        // toast; synthesis still goes on with the given values.
                        if (!pronouncePath.contains(pronounceName)) {
                            Toast.makeText(mContext, "传入发音人资源文件名与发音人路径中不一致", Toast.LENGTH_SHORT).show();
                        }
                        // Paths containing widget: are resolved with MouleUtil.getReadPath and all
                        // others with makeRealPath; the common path below and buildGrammar use the
                        // same split.
                        if (pronouncePath.contains("widget:")) {
                            realpronouncePath = MouleUtil.getReadPath(this, pronouncePath);
                        } else {
                            realpronouncePath = makeRealPath(pronouncePath);
                        }

                        if (commonPath.contains("widget:")) {
                            realcommonPath = MouleUtil.getReadPath(this, commonPath);
                        } else {
                            realcommonPath = makeRealPath(commonPath);
                        }
                        //2.合成参数设置

                        String realPath = "";
                        if (TextUtils.isEmpty(path)) {
                            realPath = makeRealPath("fs://voices");
                        } else {
                            realPath = makeRealPath(path);
                        }

                        // Clearing PARAMS first drops values left over from an earlier call before
                        // this call's settings are applied.
                        mTts.setParameter(SpeechConstant.PARAMS, null);
                        //设置使用本地引擎
                        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
                        //设置发音人资源路径
                        mTts.setParameter(ResourceUtil.TTS_RES_PATH, getResourcePath());
                        //设置发音人
                        mTts.setParameter(SpeechConstant.VOICE_NAME, pronounceName);
                        //设置合成语速
                        mTts.setParameter(SpeechConstant.SPEED, speed);
                        //设置合成音调
                        mTts.setParameter(SpeechConstant.PITCH, pitch);
                        //设置合成音量
                        mTts.setParameter(SpeechConstant.VOLUME, volume);
                        //设置播放器音频流类型
                        mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
                        // 设置播放合成音频打断音乐播放
                        mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
                        //设置音频保存格式和路径
                        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
                        // The saved file is realPath joined to name with a slash, for example the
                        // resolved voices folder followed by /voice.pcm.
                        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, realPath + "/" + name);

                        //3.开始合成
                        int ret = mTts.startSpeaking(text, mTtsListener);
                        // On a nonzero start code only {code} is sent, without the msg field that
                        // callBackError adds.
                        if (ret != ErrorCode.SUCCESS) {
                            JSONObject err = new JSONObject();
                            try {
                                err.put("code", ret);
                                moduleContext.success(err, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @param moduleContext
     * 暂停播放
     */
    public void jsmethod_pauseSpeaking(UZModuleContext moduleContext) {
        // Acts on mTts directly and sends no reply; the caller sees the pause only through
        // onSpeakPaused in the registered listener.
        mTts.pauseSpeaking();
    }

    /**
     * @param moduleContext
     * 继续播放
     */
    public void jsmethod_resumeSpeaking(UZModuleContext moduleContext) {
        // The resume is reported by onSpeakResumed to the listener context, not to this call.
        mTts.resumeSpeaking();
    }

    /**
     * @param moduleContext
     * 停止播放
     */
    public void jsmethod_stopSpeaking(UZModuleContext moduleContext) {
        mTts.stopSpeaking();
    }

    /**
     * @param moduleContext
     * 注册监听器，合成方法中会返回一个整型，一定是0才正常返回，如果这个正常了，后面有问题就会
     * 回调监听器，其他，导致合成问题时，只会返回整型，不会回调监听器
     */
    public void jsmethod_addSyntheticListener(UZModuleContext moduleContext) {
        // Replaces any earlier registration, so only the latest context receives synthesis events.
        addSyntheticListenerModuleContext = moduleContext;
    }

    /**
     * 合成回调监听
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        // Each callback builds a fresh payload and forwards it to
        // addSyntheticListenerModuleContext if one is registered; a start, for example, yields
        // {reason: "onSpeakBegin"}.
        @Override
        public void onSpeakBegin() {

            JSONObject ret = new JSONObject();
            try {
                ret.put("reason", "onSpeakBegin");
                if (addSyntheticListenerModuleContext != null) {
                    addSyntheticListenerModuleContext.success(ret, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakPaused() {
            JSONObject ret = new JSONObject();
            try {
                ret.put("reason", "onSpeakPaused");
                if (addSyntheticListenerModuleContext != null) {
                    addSyntheticListenerModuleContext.success(ret, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onSpeakResumed() {
            JSONObject ret = new JSONObject();
            try {
                ret.put("reason", "onSpeakResumed");
                if (addSyntheticListenerModuleContext != null) {
                    addSyntheticListenerModuleContext.success(ret, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            JSONObject ret = new JSONObject();
            try {
                // Buffer and speak progress each send a bare percent with no reason key, for
                // example {bufferProgress: 40}, so receivers tell payloads apart by their key.
                ret.put("bufferProgress", percent);
                if (addSyntheticListenerModuleContext != null) {
                    addSyntheticListenerModuleContext.success(ret, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("speakProgress", percent);
                if (addSyntheticListenerModuleContext != null) {
                    addSyntheticListenerModuleContext.success(ret, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCompleted(SpeechError error) {

            // Success goes to the listener context as reason onSpeakCompleted, while an error goes
            // to startSyntheticContext as {code, msg}.
            if (error == null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("reason", "onSpeakCompleted");
                    if (addSyntheticListenerModuleContext != null) {
                        addSyntheticListenerModuleContext.success(ret, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (error != null) {
                callBackError(startSyntheticContext, error.getErrorCode(), error.getErrorDescription());
            }
        }

        // Engine events are ignored.
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    @Override
    protected void onClean() {
        super.onClean();
        // mTts and mAsr are null if their init was never called.
        if (null != mTts) {
            // Playback is stopped and recognition cancelled before each engine is destroyed.
            mTts.stopSpeaking();
            mTts.destroy();
        }
        if (null != mAsr) {
            mAsr.cancel();
            mAsr.destroy();
        }
    }

    //获取发音人资源路径
    private String getResourcePath() {
        // Joins the common and speaker resource paths with a semicolon, common first, giving "C;P"
        // where C and P are the generateResourcePath results for realcommonPath and
        // realpronouncePath. Both fields must be set before this runs, as startSynthetic does.
        StringBuffer tempBuffer = new StringBuffer();
        //合成通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mContext, ResourceUtil.RESOURCE_TYPE.path, realcommonPath));
        tempBuffer.append(";");
        //发音人资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mContext, ResourceUtil.RESOURCE_TYPE.path, realpronouncePath));
        return tempBuffer.toString();
    }

    /**
     * Assigned only by jsmethod_initSpeechRecognizer and used by every recognition method.
     */
    private SpeechRecognizer mAsr;// 语音识别器

    /**
     * Mirrors the synthesizer init: the recognizer is assigned at once, and the init callback
     * later sends {state: true} or {state: false} to this context.
     */
    public void jsmethod_initSpeechRecognizer(final UZModuleContext moduleContext) {
        final JSONObject ret = new JSONObject();
        // 初始化识别对象
        mAsr = SpeechRecognizer.createRecognizer(mContext, new InitListener() {

            @Override
            public void onInit(int code) {

                if (code != ErrorCode.SUCCESS) {
                    try {
                        ret.put("state", false);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ret.put("state", true);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    private final String GRAMMAR_TYPE_BNF = "bnf";

    private String mLocalGrammar = null;
    String mContent;// 语法、词典临时变量
    /**
     * Null until a build succeeds; setParam uses it both as the LOCAL_GRAMMAR value and as the
     * gate for starting recognition.
     */
    private String mGrammarId;// 缓存构建成功的语法
    private String mResultType = "json";// 结果类型
    private String realbnfPath;
    /**
     * Shared return-code field written by buildGrammar and startListening; other methods declare
     * locals named ret that shadow it.
     */
    int ret = 0;// 函数调用返回值
    /**
     * Fixed grammar build directory under external storage, used by both buildGrammar and
     * setParam.
     */
    private String grmPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/test";

    /**
     * @param moduleContext 构建语法
     */
    public void jsmethod_buildGrammar(final UZModuleContext moduleContext) {
        // Validation works as in synthesis: an empty common path or an empty bnf path only shows a
        // toast and gives no callback.
        String commonPath = moduleContext.optString("commonPath_Android");
        String bnfPath = moduleContext.optString("bnfPath_Android");
        if (TextUtils.isEmpty(commonPath)) {
            Toast.makeText(mContext, "传入基础资源文件路径不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (commonPath.contains("widget:")) {
                // The common path is stored even when the bnf path turns out to be empty, so it
                // stays set for a later getResourcePaths call.
                realAsrCommonPath = MouleUtil.getReadPath(this, commonPath);
            } else {
                realAsrCommonPath = makeRealPath(commonPath);
            }

            if(TextUtils.isEmpty(bnfPath)){
                Toast.makeText(mContext, "本地bnf语法文件不能为空", Toast.LENGTH_SHORT).show();
            }else {

                if (bnfPath.contains("widget:")) {
                    realbnfPath = MouleUtil.getReadPath(this, bnfPath);
                } else {
                    realbnfPath = makeRealPath(bnfPath);
                }

                //读取语法文件
                mLocalGrammar = FucUtil.readFile(realbnfPath, "utf-8");
                // mLocalGrammar holds the file text read by FucUtil.readFile, and mContent is the
                // copy passed as grammar content; TEXT_ENCODING below names the same utf-8
                // encoding.
                mContent = new String(mLocalGrammar);
                // 清空参数
                mAsr.setParameter(SpeechConstant.PARAMS, null);
                mAsr.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
                //设置引擎类型为本地引擎
                mAsr.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
                //设置语法构建路径
                mAsr.setParameter(ResourceUtil.GRM_BUILD_PATH, grmPath);
                //设置资源路径
                mAsr.setParameter(ResourceUtil.ASR_RES_PATH, getResourcePaths());

                // The outcome arrives in onBuildFinish. Success sends {status: true} and caches
                // the grammar id; failure sends {code, msg} to this context. A nonzero return
                // means onBuildFinish will not be called, and the code is sent as {code}.
                ret = mAsr.buildGrammar(GRAMMAR_TYPE_BNF, mContent, new GrammarListener() {
                    @Override
                    public void onBuildFinish(String grammarId, SpeechError error) {
                        if (error == null) {
                            callBackSuccess(moduleContext, true);
                            // The id is cached only after the success payload is sent;
                            // startListening checks for it through setParam.
                            mGrammarId = grammarId;
                        } else {
                            callBackError(moduleContext, error.getErrorCode(), error.getErrorDescription());
                        }
                    }
                });
                if (ret != ErrorCode.SUCCESS) {
                    callBackError(moduleContext, ret, null);
                }
            }

        }

    }

    public UZModuleContext startListeningContext;

    /**
     * @param moduleContext
     * 开始识别
     */
    public void jsmethod_startListening(UZModuleContext moduleContext) {


        // Stored first so that results and errors from mRecognizerListener go to the latest
        // startListening caller.
        startListeningContext = moduleContext;
        // setParam always applies every parameter and then returns false when no grammar has been
        // built; in that case only a toast is shown.
        if (!setParam()) {
            Toast.makeText(mContext, "请先构建语法", Toast.LENGTH_SHORT).show();
        } else {
            ret = mAsr.startListening(mRecognizerListener);
            // A nonzero return means the listener will not be called; the code is sent as {code}.
            if (ret != ErrorCode.SUCCESS) {
                callBackError(moduleContext, ret, null);
            }
        }
    }

    /**
     * @param moduleContext
     * 停止语音识别
     */
    public void jsmethod_stopListening(UZModuleContext moduleContext) {
        mAsr.stopListening();
    }

    /**
     * @param moduleContext
     * 取消语音识别
     */
    public void jsmethod_cancel(UZModuleContext moduleContext) {
        // Unlike stopListening, cancel also sends {reason: "onCancel"} to the grammar listener
        // context when one is registered.
        mAsr.cancel();
        JSONObject ret = new JSONObject();
        try {
            ret.put("reason", "onCancel");
            if (addGrammarListenerContext != null) {
                addGrammarListenerContext.success(ret, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private UZModuleContext addGrammarListenerContext;

    /**
     * 注册语义监听器，从监听器收到结果
     *
     * @param moduleContext
     */
    public void jsmethod_addGrammarListener(UZModuleContext moduleContext) {
        // Replaces any earlier registration; volume, speech begin and end, and cancel notices go
        // here, while results and errors go to startListeningContext.
        addGrammarListenerContext = moduleContext;
    }

    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        // Sends the current input volume as {volume: n} on each change; the raw audio bytes are
        // not forwarded.
        @Override
        public void onVolumeChanged(int volume, byte[] data) {

            JSONObject ret = new JSONObject();
            try {
                ret.put("volume", volume);
                if (addGrammarListenerContext != null) {
                    addGrammarListenerContext.success(ret, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // A null result or an empty result string is dropped without any callback.
            if (null != result && !TextUtils.isEmpty(result.getResultString())) {
                if (mResultType.equals("json")) {
                    String resultString = result.getResultString();
                    JsonParser.parseGrammarResult(result.getResultString(), SpeechConstant.TYPE_LOCAL);
                    JSONObject resultJson = null;
                    try {
                        resultJson = new JSONObject(resultString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If parsing failed, resultJson is null. JSONObject.put with a null value removes
                    // the key, so the payload then has no "result" field.
                    callBackResult(startListeningContext, true, resultJson, isLast);
                }

            }
        }

        @Override
        public void onEndOfSpeech() {
            JSONObject ret = new JSONObject();
            try {
                ret.put("reason", "onEndOfSpeech");
                if (addGrammarListenerContext != null) {
                    addGrammarListenerContext.success(ret, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBeginOfSpeech() {
            JSONObject ret = new JSONObject();
            try {
                ret.put("reason", "onBeginOfSpeech");
                if (addGrammarListenerContext != null) {
                    addGrammarListenerContext.success(ret, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Errors go to startListeningContext as {code, msg}, not to the grammar listener
            // context.
            callBackError(startListeningContext, error.getErrorCode(), error.getErrorDescription());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    // 参数设置
    public boolean setParam() {

        // Clears earlier parameters, including those set by buildGrammar, then reapplies the
        // engine type, resource path and build path together with the recognition settings.
        mAsr.setParameter(SpeechConstant.PARAMS, null);

        mAsr.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);

        //设置资源路径
        mAsr.setParameter(ResourceUtil.ASR_RES_PATH, getResourcePaths());
        mAsr.setParameter(ResourceUtil.GRM_BUILD_PATH, grmPath);

        mAsr.setParameter(SpeechConstant.RESULT_TYPE, mResultType);

        mAsr.setParameter(SpeechConstant.LOCAL_GRAMMAR, mGrammarId);
        mAsr.setParameter(SpeechConstant.MIXED_THRESHOLD, "30");

        // The return value comes from mGrammarId here, but the audio settings below are still
        // applied when it is false.
        boolean result = mGrammarId != null;

        // 设置音频保存格式和路径
        mAsr.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
        // Recorded audio goes to a fixed msc/asr.pcm file under external storage.
        mAsr.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/asr.pcm");

        return result;
    }

    /**
     * Sends {status: true} to the given context; it is used when a grammar build succeeds.
     */
    private void callBackSuccess(UZModuleContext moduleContext, boolean status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            moduleContext.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {code, msg}; callers that pass a null description get a payload with only code,
     * because JSONObject drops a null value.
     */
    private void callBackError(UZModuleContext moduleContext, int errorCode, String errorDescription) {

        JSONObject err = new JSONObject();
        try {
            err.put("code", errorCode);
            err.put("msg", errorDescription);
            moduleContext.success(err, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the recognition resource path from realAsrCommonPath alone, so buildGrammar must have
     * set that field before setParam calls this.
     */
    private String getResourcePaths() {
        StringBuffer tempBuffer = new StringBuffer();
        //识别通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mContext, ResourceUtil.RESOURCE_TYPE.path, realAsrCommonPath));
        return tempBuffer.toString();
    }

    /**
     * Written by jsmethod_buildGrammar and read by getResourcePaths.
     */
    private String realAsrCommonPath;

    /**
     * @param moduleContext 方法调用成功时的回调
     */
    private void callBackResult(UZModuleContext moduleContext, boolean state, JSONObject resultJson, boolean isLast) {
        // Payload is {state, result, isLast}; isLast passes on the engine's last-result flag, and
        // nothing is sent while moduleContext is null, as before any startListening call.
        JSONObject ret = new JSONObject();
        try {
            ret.put("state", state);
            ret.put("result", resultJson);
            ret.put("isLast", isLast);
            if (moduleContext != null) {
                moduleContext.success(ret, false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
