/*
 * Runs the broadcaster's side of a live show: it configures a camera streamer that pushes audio
 * and video to an RTMP address, joins a chat room, and overlays the room's chat, order and
 * viewer-count messages on the camera preview. onCreate reads the live and share data from the
 * Intent, fetches the goods list and share content, builds the streamer, joins the room and starts
 * a heartbeat timer. The stream itself starts only when the streamer reports init done through
 * mOnErrorListener, which posts to mHandler on the main thread. Incoming chat messages arrive as
 * local broadcasts and are routed by their extra field to the chat or order adapter. Unrecognised
 * streamer codes start a background retry loop on a single-thread executor, and onDestroy stops
 * the stream, interrupts that loop, cancels the timer and unregisters the receiver.
 */
package com.ixnotix.android.qcgjl.shop.ui.zhibo;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ksy.recordlib.service.core.KSYStreamer;
import com.ksy.recordlib.service.core.KSYStreamerConfig;
import com.ksy.recordlib.service.streamer.OnStatusListener;
import com.ksy.recordlib.service.view.CameraGLSurfaceView;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ixnotix.android.qcgjl.shop.adapter.ChatRoomGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.LiveChatListAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.rongcloud.RongIMUtil;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.ShareUtil;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.view.BottomEditTextPop;
import com.ixnotix.android.qcgjl.shop.view.LiveGoodsListPopupWindow;
import com.ixnotix.android.qcgjl.shop.view.MyDialog;
import com.ixnotix.android.qcgjl.shop.vo.ChatRoomOrderVo;
import com.ixnotix.android.qcgjl.shop.vo.LiveEntity;
import com.ixnotix.android.qcgjl.shop.vo.MsgGoodsVo;
import com.ixnotix.android.qcgjl.shop.vo.ShareVo;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Push address given to the streamer config; onCreate replaces it with the live entity's rtmp
     * value when one is passed, and the retry path re-applies it through updateUrl.
     */
    private String default_url = "rtmp://push.example/live/STREAM_KEY_PLACEHOLDER";
    /**
     * Drives both the streamer's default orientation and the orientation the activity requests in
     * initBuilder.
     */
    private boolean defalt_landscape = true;
    private int default_frame_rate = 15;
    /**
     * Base for all three video bitrate settings in initBuilder: the maximum is this value, the
     * minimum 2/8 of it and the initial value 5/8, so 500 gives 500, 125 and 312 after integer
     * division.
     */
    private int default_video_bitrate = 500;
    private int default_audio_bitrate = 32;
    private int default_video_resolution = 0;
    private KSYStreamerConfig.ENCODE_METHOD default_encode_method = KSYStreamerConfig.ENCODE_METHOD.SOFTWARE;
    private CameraGLSurfaceView glsView;
    private KSYStreamer mStreamer;
    /**
     * Optional player; every lifecycle method null-checks it before use.
     */
    private KSYMediaPlayer mKsyMediaPlayer;
    /**
     * Single worker that runs the reconnect loop started by the status listener; with one thread
     * only one loop runs at a time and later submissions queue behind it, and shutdownNow in
     * onDestroy interrupts the running one.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * True only between onResume and onPause; the reconnect loop on the worker thread reads it so
     * startStream is attempted only while the activity is in the foreground.
     */
    private boolean mAcitivityResumed = false;
    private View rootView;
    private LiveEntity liveEntity;
    private ShareVo shareVo;
    /**
     * Chat room id used to join, send and filter messages; it starts at a fixed default and
     * becomes the live entity's chatroom_id when one is passed.
     */
    private String targetId;

    /**
     * Both are built in initReceiver and must exist before onCreate registers them with
     * LocalBroadcastManager.
     */
    BroadcastReceiver receiver;
    IntentFilter filter;

    private ListView chatList;
    /**
     * Backing list for the chat adapter; new messages go in through adapter.addMessage.
     */
    private List<UIMessage> data;
    private LiveChatListAdapter adapter;
    private ImageView flashIcon;
    /**
     * Tracks whether the torch is on; onFlashClick flips it and picks the icon from it.
     */
    private boolean isFlashOpened = false;
    private ListView chatGoodsList;
    private InputMethodManager imm;
    private BottomEditTextPop bottmoEditTextPop;
    /**
     * Backing list for the order adapter, filled with messages whose extra is orderInfo.
     */
    private List<UIMessage> orderData;
    private ChatRoomGoodsAdapter orderAdapter;
    private TextView roomPeopleCount;
    private TextView orderPeopleCount;
    /**
     * Toggle whose selected state means the chat list is hidden.
     */
    private View hideComment;
    Timer timer;
    /**
     * Heartbeat period of 29,000 ms (1000 × 29).
     */
    final Long KEEP_HEART_DELAY = 1000 * 29L;
    private TextView zhiboStatus;
    /**
     * Created empty in onCreate before the goods request is sent.
     */
    private List<MsgGoodsVo> mGoodsList;
    /**
     * Set once mHandler starts the stream after the init-done code.
     */
    private boolean recording = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.e("onCreate");
        // Fallback room id, overwritten below when a live entity came with the Intent.
        targetId = "chat_room_test";
        lockPortrait = false;
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the content, so this
        // call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live);
        // receiver and filter are null until initReceiver builds them, so it must run before the
        // registration on the next line.
        initReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        rootView = findViewById(android.R.id.content);
        liveEntity = (LiveEntity) getIntent().getSerializableExtra("live_entity");
        shareVo = (ShareVo) getIntent().getSerializableExtra("sharevo");
        mGoodsList = new ArrayList<>();
        // Called after liveEntity is read so the request can carry its fashion_id; without an
        // entity the request goes out with an empty parameter map.
        getLiveGoodsList();
        // Share content is fetched only when the caller did not pass one.
        if (shareVo == null) {
            getShareData();
        }
        if (liveEntity != null) {
            default_url = liveEntity.rtmp;
            targetId = liveEntity.chatroom_id;
            L.e(liveEntity.toString());
        }
        chatList = (ListView) findViewById(R.id.live_chatlist);
        zhiboStatus = (TextView) findViewById(R.id.zhibo_status);
        chatGoodsList = (ListView) findViewById(R.id.live_goodlist);
        orderPeopleCount = (TextView) findViewById(R.id.tv_show_deal_count);
        roomPeopleCount = (TextView) findViewById(R.id.tv_show_users_count);
        data = new ArrayList<>();
        adapter = new LiveChatListAdapter(this, data);
        chatList.setAdapter(adapter);
        orderData = new ArrayList<>();
        orderAdapter = new ChatRoomGoodsAdapter(this, orderData);
        chatGoodsList.setAdapter(orderAdapter);
        // initView must run before initBuilder, which hands glsView to the streamer as its preview
        // surface.
        initView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The result is not used here; a missing permission only produces a toast.
        checkPermission();
        initBuilder();
        // The join result is only logged; nothing here waits for it before messages are sent.
        RongIMUtil.joinChatRoom(targetId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                L.e("joinSuccess");
            }

            @Override
            public void onCallback() {
                super.onCallback();
                L.e("onCallback");
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                L.e("joinError");
            }
        });
        // The task runs on the Timer's own background thread, first 1 s after start and then every
        // 29 s, and skips the call while no live entity is set; onDestroy cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (liveEntity != null) {
                    keepHeartBeat(liveEntity.stream);
                }
            }
        }, 1000, KEEP_HEART_DELAY);
    }

    /**
     * Fetches the goods shown by the goods button. The response's data field is parsed as a
     * MsgGoodsVo array, and the list is replaced only when that array is non-empty, so an empty or
     * missing array leaves the previous goods in place.
     */
    private void getLiveGoodsList() {
        Map<String, String> map = new HashMap<>();
        if (liveEntity != null) {
            map.put("fashion_id", liveEntity.fashion_id);
        }
        HttpRequest.HttpAction result = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String response) {
                L.d("getLiveGoodsList", response);
                List<MsgGoodsVo> array = JSONArray
                        .parseArray(
                                JSONObject.parseObject(response).getString("data"),
                                MsgGoodsVo.class);
                if (array != null && array.size() != 0) {
                    mGoodsList.clear();
                    mGoodsList.addAll(array);
                }

            }
        };
        HttpRequest.getWithToken(UrlUtil.CONTEXT_PATH + "goods/list", map,
                result, this);
    }

    /**
     * Requests share content of type live; the response's data field becomes shareVo, and a null
     * result shows a failure toast, after which the share button does nothing because onClick
     * checks shareVo for null.
     */
    private void getShareData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "live");
        HttpRequest.HttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                L.d("getShareData", response);
                String data = JSONObject.parseObject(response).getString("data");
                shareVo = JSONObject
                        .parseObject(data, ShareVo.class);
                if (shareVo == null) {
                    ToastUtils.showShort(LiveActivity.this, "获取分享内容失败");
                }
            }
        };
        HttpRequest.getWithToken(UrlUtil.SHARE, map, result,
                this);
    }

    /**
     * Looks up the preview surface and flash icon and routes each control's click to onClick.
     */
    private void initView() {
        glsView = (CameraGLSurfaceView) findViewById(R.id.camera_preview);
        flashIcon = (ImageView) findViewById(R.id.flash);

        findViewById(R.id.flash).setOnClickListener(this);
        findViewById(R.id.switch_camera).setOnClickListener(this);
        findViewById(R.id.record_stop).setOnClickListener(this);

        glsView.setOnClickListener(this);
        findViewById(R.id.iv_show_goods).setOnClickListener(this);
        hideComment = findViewById(R.id.iv_show_comment);
        hideComment.setOnClickListener(this);
        findViewById(R.id.iv_do_share).setOnClickListener(this);
        findViewById(R.id.iv_do_comment).setOnClickListener(this);
    }

    /**
     * Builds the streamer from the default_* fields, requests the matching screen orientation, and
     * attaches the preview surface and the status listener. onResume, onPause and onDestroy call
     * mStreamer without a null check, so this must run in onCreate.
     */
    private void initBuilder() {
        // 获取StreamerConfig的Builder对象
        KSYStreamerConfig.Builder builder = new KSYStreamerConfig.Builder();
        Bundle bundle = getIntent().getExtras();

        // 构造推流地址
        if (bundle != null) {
            String url = bundle.getString("url");
            if (!TextUtils.isEmpty(url)) {
                builder.setmUrl(url);
            }
        }
        builder.setmUrl(default_url);
        // Camera 视频采集帧率
        builder.setFrameRate(default_frame_rate);
        // 视频最高码率
        builder.setMaxAverageVideoBitrate(default_video_bitrate);
        // 视频最低码率
        builder.setMinAverageVideoBitrate(default_video_bitrate * 2 / 8);
        // 视频初始码率设置成 最低码率和最高码率的中间值
        builder.setInitAverageVideoBitrate(default_video_bitrate * 5 / 8);
        // 音频码率
        builder.setAudioBitrate(default_audio_bitrate);
        // 设置视频采集分辨率
        builder.setVideoResolution(default_video_resolution);

        // 视频编码方法，软编或硬编
        builder.setEncodeMethod(default_encode_method);
        // 设置音频采样率
        builder.setSampleAudioRateInHz(44100);
        // 开启推流统计模块
        builder.setEnableStreamStatModule(true);
        // 设置默认朝向
        builder.setDefaultLandscape(defalt_landscape);
        if (defalt_landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // 关闭轻度美颜
        builder.setIsSlightBeauty(false);
        // 生成Streamer
        mStreamer = new KSYStreamer(this);
        mStreamer.setConfig(builder.build());
        mStreamer.setDisplayPreview(glsView);
        //设置软件美颜
        mStreamer.setBeautyFilter(19);
        // 设置推流的状态监听
        mStreamer.setOnStatusListener(mOnErrorListener);


    }

    /**
     * Permissions are re-checked on every resume, so a denied permission shows its toast again
     * each time the activity returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPermission();
        if (mKsyMediaPlayer != null) {
            mKsyMediaPlayer.start();
        }
        mStreamer.onResume();
        // 如果activity因为锁屏被暂停，则在解锁后恢复推流
        mAcitivityResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mKsyMediaPlayer != null) {
            mKsyMediaPlayer.pause();
        }
        mStreamer.onPause();
        // 如果activity因为锁屏被暂停， 则在解锁后恢复推流
        mAcitivityResumed = false;
    }

    /**
     * Teardown stops and releases the streamer, then interrupts any reconnect loop with
     * shutdownNow, stops heartbeats and drops the receiver so no broadcast reaches the destroyed
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mKsyMediaPlayer != null) {
            mKsyMediaPlayer.release();
            mKsyMediaPlayer = null;
        }
        mStreamer.stopStream();
        mStreamer.onDestroy();
        executorService.shutdownNow();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Returns true for every key code, so no key-down event reaches the default handling; Back
     * opens the close confirmation instead of finishing directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://点击返回键
                showBackDialog();

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Shared by the Back key and the stop button. Cancel does nothing; confirm sends the close
     * request for the stream when a live entity exists, stops the push and finishes the activity.
     */
    private void showBackDialog() {
        MyDialog.showNewDialog(this, "取消", "确认", "确定关闭直播吗？", new MyDialog.onButtonClick() {
            @Override
            public void onLeft() {

            }

            @Override
            public void onRight() {
                if (liveEntity != null) {
                    closeLive(liveEntity.stream);
                }
                mStreamer.stopStream(true);
                LiveActivity.this.finish();
            }
        });
    }

    // 检查录像音频的权限
    private boolean checkPermission() {
        // Audio is checked before camera, so when both are missing only the audio toast shows; any
        // exception is printed and the method then returns true.
        try {
            int pRecordAudio = PermissionChecker.checkCallingOrSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int pCamera = PermissionChecker.checkCallingOrSelfPermission(this, Manifest.permission.CAMERA);
            if (pRecordAudio != PackageManager.PERMISSION_GRANTED) {
                // 没有录音权限
                Toast.makeText(this, "未获取到录像权限, 请检查", Toast.LENGTH_LONG).show();
                return false;
            }
            if (pCamera != PackageManager.PERMISSION_GRANTED) {
                // 没有相机权限
                Toast.makeText(this, "未获取到拍照权限, 请检查", Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flash:
                onFlashClick();
                break;
            // Reads the comment popup's text, trimmed: it is sent and the field cleared only when
            // non-empty, and the popup is dismissed either way, which closes the keyboard through
            // its dismiss listener.
            case R.id.button2:
                String s = bottmoEditTextPop.getEdit().getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    sendMsg(s);
                    bottmoEditTextPop.getEdit().setText("");
                }
                bottmoEditTextPop.dismiss();
                break;
            case R.id.switch_camera:
                mStreamer.switchCamera();
                break;
            case R.id.record_stop:
                showBackDialog();
                break;
            case R.id.iv_show_goods:
                // The goods popup opens only after the goods request has filled the list; before
                // that, or when the server returned none, the tap does nothing.
                if (mGoodsList != null && mGoodsList.size() > 0) {
                    LiveGoodsListPopupWindow popupWindow = new LiveGoodsListPopupWindow(this, mGoodsList);
                    popupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 0);
                }

                break;
            case R.id.iv_show_comment:
                // INVISIBLE rather than GONE keeps the list's space in the layout while it is
                // hidden.
                hideComment.setSelected(!hideComment.isSelected());
                if (hideComment.isSelected()) {
                    chatList.setVisibility(View.INVISIBLE);
                } else {
                    chatList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_do_share:
                if (shareVo != null) {
                    ShareUtil.liveSharePopupWindow(this, shareVo).show();
                }

                break;
            case R.id.iv_do_comment:
                // The popup is shown first and the keyboard toggle is posted to mHandler, so it
                // runs after this click handling returns.
                showEditPop();
                popupInputMethodWindow();
                break;
        }
    }

    /**
     * On the front camera the flag is forced to true first, so the branch below turns the torch
     * off and shows the off icon on every tap; on the back camera each tap alternates between on
     * and off.
     */
    private void onFlashClick() {
        if (mStreamer.isFrontCamera()) {
            isFlashOpened = true;
        }
        if (isFlashOpened) {
            mStreamer.toggleTorch(false);
            isFlashOpened = false;
            flashIcon.setImageResource(R.drawable.live_sgd_off);
        } else {
            mStreamer.toggleTorch(true);
            isFlashOpened = true;
            flashIcon.setImageResource(R.drawable.live_sgd_on);
        }
    }

    /**
     * Sends text as a chat-room message to targetId with the current user's info attached. On send
     * success the message is added locally: to the chat list when its extra is empty, to the order
     * list when the extra is orderInfo; a failed send is dropped without feedback.
     */
    private void sendMsg(String msg) {
        final io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.CHATROOM, TextMessage.obtain(msg));
        message.getContent().setUserInfo(RongIMUtil.getCurrentUserInfo(this));

        RongIMClient.SendMessageCallback callback =
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        // The target and type checks let only messages for this room reach the
                        // adapters.
                        if (targetId.equals(message.getTargetId()) && message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                            if (TextUtils.isEmpty(message.getExtra())) {
                                adapter.addMessage(message);
                            } else if (TextUtils.equals("orderInfo", message.getExtra())) {
                                orderAdapter.addMessage(message);
                            }
                        }
                    }
                };
        RongIMClient.ResultCallback<io.rong.imlib.model.Message> result = new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        };
        RongIMClient.getInstance().sendMessage(message, null, null, callback, result);
    }


    /**
     * Builds the receiver for the local chat-room broadcast. The message in the msg extra is
     * accepted only if it targets this room as a chat room and its content is a TextMessage, then
     * routed by the TextMessage extra; extras matching no branch are ignored.
     */
    private void initReceiver() {
        // 创建IntentFilter对象
        filter = new IntentFilter();
        // 注册Intent接收的过滤器
        filter.addAction("receive_chat_room_message");

        // 新建广播接收器
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "receive_chat_room_message":
                        io.rong.imlib.model.Message message = intent.getParcelableExtra("msg");
                        if (targetId.equals(message.getTargetId()) && message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                            if (message.getContent() instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) message.getContent();
                                L.e(textMessage.getContent());
                                // No extra means an ordinary chat line.
                                if (TextUtils.isEmpty(textMessage.getExtra())) {
                                    adapter.addMessage(message);
                                } else if (TextUtils.equals("orderInfo", textMessage.getExtra())) {
                                    // Order messages carry JSON content whose totalorder field
                                    // updates the order-count label; content that fails to parse
                                    // is ignored, and the message still appears in the order list.
                                    orderAdapter.addMessage(message);
                                    if (message.getContent() instanceof TextMessage) {
                                        try {
                                            ChatRoomOrderVo vo = JSONObject.parseObject(textMessage.getContent(), ChatRoomOrderVo.class);
                                            if (vo != null && !TextUtils.isEmpty(vo.totalorder)) {
                                                orderPeopleCount.setText("目前已下了" + vo.totalorder + "单了");
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                } else if (TextUtils.equals("joinChatRoom", textMessage.getExtra()) || TextUtils.equals("quitChatRoom", textMessage.getExtra())) {
                                    // Join and quit notices are shown only when a live entity was
                                    // passed in.
                                    if (liveEntity != null) {
                                        adapter.addMessage(message);
                                    }
                                } else if (TextUtils.equals("chatRoomNumber", textMessage.getExtra()) && !TextUtils.isEmpty(textMessage.getContent())) {
                                    // Room-size messages carry the count as text, shown with a
                                    // suffix; empty content leaves the label unchanged.
                                    roomPeopleCount.setText(textMessage.getContent() + "人");
                                }
                            }
                        }

                        break;
                }
            }
        };
    }

    /**
     * Maps streamer status codes to UI actions. The two permission codes toast directly, -1008 is
     * only logged and -1003, 3002 and 3003 are ignored; 0, 1000, 3001, -2001, 5001 and 5002 are
     * posted to mHandler with a fixed text. Any other code starts the reconnect loop when it has a
     * message and forwards the code and message to mHandler.
     */
    public OnStatusListener mOnErrorListener = new OnStatusListener() {
        @Override
        public void onStatus(int what, int eventCode, int msgCode, String msg) {
            switch (what) {
                case -2003:
                    Log.e("CameraActivity", "-------no audio permission");
                    ToastUtils.showShort(LiveActivity.this, "无录音权限");
                    break;
                case -2002:
                    Log.e("CameraActivity", "-------no camera permission");
                    ToastUtils.showShort(LiveActivity.this, "无相机权限");
                    break;
                case -2001:
                    Log.e("CameraActivity", "-------init camera failed");
                    mHandler.obtainMessage(what, "相机初始化失败").sendToTarget();
                    break;
                case -1008:
                    Log.e("CameraActivity", "init audio failed");
                    break;
                case -1003:
                case 3002:
                case 3003:
                    break;
                case 0:
                    L.d("TAG", "KSYVIDEO_OPEN_STREAM_SUCC");

                    mHandler.obtainMessage(what, "正在直播中").sendToTarget();
                    break;
                case 1000:
                    // The first startStream call happens only when this code reaches mHandler.
                    mHandler.obtainMessage(what, "init done").sendToTarget();
                    break;
                case 3001:
                    if (mHandler != null) {
                        mHandler.obtainMessage(what, "当前网络状况不佳").sendToTarget();
                    }
                    break;
                case 5001:
                    mHandler.obtainMessage(what, "pip exception").sendToTarget();
                    break;
                case 5002:
                    mHandler.obtainMessage(what, "renderer exception").sendToTarget();
                    break;
                default:
                    // 其他错误时，每隔3秒尝试重新推流
                    if (msg != null) {
                        // The push address is re-applied before any retry.
                        mStreamer.updateUrl(default_url);
                        if (!executorService.isShutdown())
                            executorService.submit(new Runnable() {
                                @Override
                                public void run() {
                                    boolean needReconnect = true;
                                    while (needReconnect) {
                                        try {
                                            Thread.sleep(3000);
                                            if (mAcitivityResumed) {
                                                needReconnect = !mStreamer.startStream();
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                            });
                    }
                    if (mHandler != null) {
                        mHandler.obtainMessage(what, msg).sendToTarget();
                    }
                    break;
            }
        }
    };

    /**
     * Created without a Looper during field initialisation, so it is bound to the thread that
     * builds the activity, the main thread, and its cases can update views; status callbacks reach
     * the UI only through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages without an object carry no text and are dropped, including forwards from
            // the listener whose msg was null.
            if (msg == null || msg.obj == null)
                return;
            String str = msg.obj.toString();
            switch (msg.what) {
                case -1002:
                    L.e("KSYVIDEO_ENCODED_FRAMES_THRESHOLD:" + str);
                    Toast.makeText(LiveActivity.this, str, Toast.LENGTH_LONG).show();
                    break;
                case -1010:
                case -1009:
                case -1007:
                case -1003:
                    L.e(msg.what + ":" + str);
                    showToast(str);
                    break;
                case -1006:
                    zhiboStatus.setText("连接失败，正在重试");
                    break;
                // Init done: the status label updates and the stream is started here for the first
                // time.
                case 1000:
                    zhiboStatus.setText("初始化完成");
                    checkPermission();
                    mStreamer.startStream();
                    recording = true;
                    break;
                // Code 0 shows the posted text in the status label instead of a toast.
                case 0:
                    zhiboStatus.setText(str);
                    break;

                // Any code without its own case, including 3001, -2001, 5001 and 5002, is logged
                // and toasted.
                default:
                    L.e(msg.what + ":" + str);
                    showToast(str);
                    break;
            }
        }
    };
    /**
     * Posted with zero delay so the toggle runs after the current click handling finishes; the
     * input manager is looked up once and cached in imm, and toggleSoftInput shows the keyboard if
     * hidden or hides it if shown.
     */
    private void popupInputMethodWindow() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * The popup is created on first use and reused afterwards; its send button is wired to onClick
     * and dismissing it closes the input method.
     */
    private void showEditPop() {
        if (bottmoEditTextPop == null) {
            bottmoEditTextPop = new BottomEditTextPop(this);
            bottmoEditTextPop.getSend().setOnClickListener(this);
            bottmoEditTextPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    closeInputMethod();
                }
            });
        }
        bottmoEditTextPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs on the heartbeat Timer thread; sends a PUT to the live path with the stream id appended
     * and only logs on success.
     */
    private void keepHeartBeat(final String streamId) {
        HttpRequest.HttpAction result = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String response) {
                L.e("keepHeart");
            }
        };
        HttpRequest.putWithToken(UrlUtil.CREATE_LIVE + "/" + streamId, null, result, this);
    }

    /**
     * Sends a DELETE for the stream to the same path the heartbeat uses; an error response is
     * logged with the stream id and error code after the default handling.
     */
    private void closeLive(final String streamId) {
        HttpRequest.HttpAction result = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String response) {
                L.e("closeLive");

            }

            @Override
            public void onErrcodeIsNot0(String response, String errcode) {
                super.onErrcodeIsNot0(response, errcode);
                L.e("fashionId:" + streamId + "response:" + response + "-----errCode:" + errcode);

            }
        };
        HttpRequest.deleteWithToken(UrlUtil.CREATE_LIVE + "/" + streamId, null, result, this);
    }

    /**
     * Reads data.number from the room-count response: a non-empty value is shown with a suffix and
     * the label made visible, otherwise the label is hidden.
     */
    private void getRoomCount(final String roomId) {
        HttpRequest.HttpAction result = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String response) {
                L.e(response);
                String data = JSONObject.parseObject(response).getJSONObject("data").getString("number");
                if (!TextUtils.isEmpty(data)) {
                    roomPeopleCount.setVisibility(View.VISIBLE);
                    roomPeopleCount.setText(data + "人");
                } else {
                    roomPeopleCount.setVisibility(View.INVISIBLE);
                }
            }
        };
        HttpRequest.getWithToken(UrlUtil.LIVE_ROOM_COUNT + "/" + roomId, null, result, this);
    }
}
