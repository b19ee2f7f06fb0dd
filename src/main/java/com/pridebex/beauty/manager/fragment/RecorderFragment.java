/*
 * Records a consultation as WAV audio, lets the user attach picked media, then uploads the
 * recording with patient and appointment details. loadData builds a recorder and a timer/waveform
 * helper, then starts recording automatically after 800 ms. The recorder's callbacks drive the
 * timer, and its stop callback passes the finished file to setRecordFinish, which opens the
 * appointment choice. That choice leads either through an appointment picker (request 110) or
 * straight to the patient-info popup, whose doctor picker returns under request 120. The popup
 * ends in submitFile, which starts an upload and, on success, hands the upload JSON to the
 * appointer; respVoiceRecord then resets the screen for a new recording.
 */
package com.pridebex.beauty.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.record.lib.WavRecorder;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.dialog.AppointAlertDialog;
import com.pridebex.beauty.manager.dialog.UpdateResultStatePopup;
import com.pridebex.beauty.manager.dialog.UserInfoEditPopup;
import com.pridebex.beauty.manager.fragment.appointer.RecorderAppointer;
import com.pridebex.beauty.manager.model.DoctorAppointVo;
import com.pridebex.beauty.manager.model.DoctorVo;
import com.pridebex.beauty.manager.network.UpdateFileMgr;
import com.pridebex.beauty.manager.utils.GlideEngine;
import com.pridebex.beauty.manager.utils.PhotoLuckUtil;
import com.pridebex.beauty.manager.utils.TimeStr;
import com.pridebex.beauty.manager.utils.TimerRecordUtil;
import com.pridebex.beauty.manager.widget.wave.WaveTimeSurfaceView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.DateUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderFragment extends BaseFragment {
    //录音器
    private WavRecorder mWavRecorder;
    private WaveTimeSurfaceView wtsv;
    private TextView timer;
    private Button btn_record;
    private Button btn_complete;
    /**
     * 计时器
     */
    private TimerRecordUtil mTimerRecordUtil;
    /**
     * 录音文件
     */
    private File mRecordFile;
    /**
     * 录音添加的标记信息
     */
    private String mSignVoiceJson;
    /**
     * 录制完成时长
     */
    private long mTime;

    /**
     * Receives the upload result JSON in submitFile's success callback so the voice record can be
     * saved.
     */
    private RecorderAppointer appointer = new RecorderAppointer(this);
    private int isPass = -1;

    /**
     * Holds the current upload; submitFile refuses to start another while this reports isUpdating,
     * and respVoiceRecord clears it so the next submission builds a fresh one.
     */
    private UpdateFileMgr mUpdateFileMgr;
    private RecyclerView mRecyclerView;
    private int mPageSize = 30;
    private int mPage;

    private BaseAdapter mBaseAdapter;

    /**
     * Media picked through takePhone; it is handed back to the picker as the current selection and
     * is the list the image preview pages through.
     */
    private List<LocalMedia> selectList = null;
    /**
     * Kept so that a doctor chosen under request 120 can be pushed into the popup that is already
     * open.
     */
    private UserInfoEditPopup mUserInfoEditPopup;

    public static RecorderFragment newInstance() {
        return new RecorderFragment();
    }


    private TelephonyManager mTeleManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for call-state changes so a phone call pauses recording; the same listener is
        // unregistered with LISTEN_NONE in onDestroy.
        mTeleManager = (TelephonyManager) getBaseActivity().getSystemService(Context.TELEPHONY_SERVICE);
        mTeleManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        // Stops call events before the recorder is released, so none can reach it afterward.
        mTeleManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (mWavRecorder != null) {
            mWavRecorder.onDestory();
        }
        super.onDestroy();
    }

    /**
     * Any non-idle state, ringing or off-hook, pauses recording; a return to idle does not resume
     * it here.
     */
    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            //state:电话状态(设备的呼叫状态)：phoneNumber:来电/去电号码
            if (state != TelephonyManager.CALL_STATE_IDLE) {//非空闲
                //有通话时暂停录音
                if (mWavRecorder == null) {
                } else {
                    mWavRecorder.pauseRecord();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recorder, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initTitleBar(view);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // initAdapter has to run before setAdapter and addItemDecoration, because both the adapter
        // and its decoration are created there.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        timer = view.findViewById(R.id.timer);
        wtsv = (WaveTimeSurfaceView) view.findViewById(R.id.wtsv);
        Views.find(view, R.id.tv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        Views.find(view, R.id.tv_takephone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhone();
            }
        });
        // Adds a mark through the timer helper, the same object that supplies the sign JSON passed
        // to setRecordFinish when recording stops.
        Views.find(view, R.id.tv_flag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimerRecordUtil.addFlag();
            }
        });
        btn_record = (Button) Views.find(view, R.id.btn_record);
        btn_complete = (Button) Views.find(view, R.id.btn_complete);
    }

    /**
     * Empty hook; a subclass can override it to set up a title bar.
     */
    protected void initTitleBar(View view) {
    }

    /**
     * Builds a fresh timer-helper and recorder pair and wires them together; it is called from
     * loadData and again from respVoiceRecord after a successful save, replacing the previous
     * instances and resetting the clock text. The recorder handles the record and complete buttons
     * through setButtonListener, and this method reinstalls the complete button's confirm
     * listener, replacing the MyOnclikListener set by setRecordFinish.
     */
    public void initWavRecorder() {
        timer.setText("00:00:00");
        mTimerRecordUtil = new TimerRecordUtil(wtsv, new TimerRecordUtil.OnTimerRecordListener() {
            @Override
            public void onTimer(long time) {
                Log.d("TimerRecordUtil", "TimerRecordUtil:" + time);
                timer.setText(TimeStr.formatTime(time));
                // Each tick also pushes the elapsed value into the recorder, narrowed from long to
                // int.
                mWavRecorder.setRecorderSecond((int) time);
            }
        });
        mWavRecorder = new WavRecorder();
        mWavRecorder.initData(getBaseActivity());
        mWavRecorder.setButtonListener(btn_record, btn_complete);
        mWavRecorder.setListener(new WavRecorder.OnWavRecroderListener() {
            @Override
            public void onStart() {
                mTimerRecordUtil.startTimer();
            }

            @Override
            public void onPause() {
                mTimerRecordUtil.pauseTimer();
            }

            @Override
            public void onResume() {
                mTimerRecordUtil.resumeTimer();
            }

            @Override
            public void onStop() {
                // Reads the finished file and the collected marks before the timer is stopped.
                setRecordFinish(mWavRecorder.getMyRecordFile(), mTimerRecordUtil.getSignVoiceJson());
                mTimerRecordUtil.stopTimer();
            }

            @Override
            public void onMaxAmplitude(final float value) {
                // The amplitude is applied on the UI thread; it is scaled by 100 and narrowed to
                // short, so 0.5 becomes 50.
                getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTimerRecordUtil.setAmplitude((short) (value * 100));
                    }
                });
            }

            @Override
            public void onUpdateTime(String s) {
            }
        });

        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before finishing; on confirm the recorder completes the
                // file and the record button is deselected.
                new XPopup.Builder(RecorderFragment.this.getContext())
                        .asConfirm("温馨提示", "是否已经完成对患者的录音!", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (null == mWavRecorder) {
                                    return;
                                }
                                mWavRecorder.submitComplete();
                                btn_record.setSelected(false);
                            }
                        }).show();

            }
        });
    }

    /**
     * 设置录音完成
     */
    public void setRecordFinish(File file, String signVoiceJson) {
        // A missing or non-existent file is ignored, so no appointment flow starts.
        if (null == file) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        mRecordFile = file;
        mSignVoiceJson = signVoiceJson;
        // Once a recording has finished, both buttons only reopen the appointment choice instead
        // of controlling recording.
        MyOnclikListener myOnclikListener = new MyOnclikListener();
        btn_record.setOnClickListener(myOnclikListener);
        btn_complete.setOnClickListener(myOnclikListener);
        showHasAppoint();
    }

    public class MyOnclikListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //选择是否预约
            showHasAppoint();
        }
    }

    /**
     * "Have" opens the appointment list under request 110, and its result is handled in
     * onActivityResult; "No" goes straight to the patient-info popup with no appointment.
     */
    public void showHasAppoint() {
        AppointAlertDialog.showDialog(getBaseActivity(), new AppointAlertDialog.OnAppointListener() {
            @Override
            public void onHave() {
                //有预约
                AppPageDispatch.beginDoctorAppointActivity(RecorderFragment.this, 110);
            }

            @Override
            public void onNo() {
                //无预约
                showPopEdit(null);
            }
        });
    }

    private void testLineWave() {
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
            }
        }, 100, 400);

    }

    public void takePhone() {
        // The current selection is passed to the picker so earlier picks show as chosen; the
        // result replaces both the field and the adapter's data.
        PhotoLuckUtil.selectPicture(this, selectList, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                selectList = result;
                mBaseAdapter.setData(selectList);
            }

            @Override
            public void onCancel() {
            }

        });
    }

    /**
     * Chooses the preview by the media's MIME type: video and audio open external players by path,
     * and anything else opens the image preview over the whole selectList, starting at position.
     */
    public void previewItem(LocalMedia media, int position) {
        int mediaType = PictureMimeType.getMimeType(media.getMimeType());
        switch (mediaType) {
            case PictureConfig.TYPE_VIDEO:
                // 预览视频
                PictureSelector.create(this).externalPictureVideo(media.getPath());
                break;
            case PictureConfig.TYPE_AUDIO:
                // 预览音频
                PictureSelector.create(this).externalPictureAudio(media.getPath());
                break;
            default:
                // 预览图片
                PictureSelector.create(this)
                        .setPictureStyle(PhotoLuckUtil.style.mPictureParameterStyle)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList);
                break;
        }
    }

    /**
     * Builds the adapter for picked media. Each row shows a 1-based number plus the file name for
     * images, or the formatted duration for other types.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(
                        R.layout.item_record_pic_sub, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        LocalMedia media = (LocalMedia) item;
                        // Adapter position 0 shows "1".
                        String position = (holder.getAdapterPosition() + 1) + "";
                        holder.setText(R.id.tv_posi, position);
                        TextView title = (TextView) holder.getView(R.id.tv_title);
                        String mimeType = media.getMimeType();
                        int mediaType = PictureMimeType.getMimeType(mimeType);
                        if (mediaType == PictureConfig.TYPE_IMAGE) {
                            title.setText(media.getFileName());
                        } else {
                            title.setSelected(true);
                            title.setText(DateUtils.formatDurationTime(media.getDuration()));
                        }

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                        LocalMedia localMedia = (LocalMedia) getData(position);
                        // Clicks arrive from tv_delete and ll_rps, registered just below; delete
                        // removes the row from the adapter, and a tap on the row body previews it.
                        if (itemView.getId() == R.id.tv_delete) {//删除
                            mBaseAdapter.removeData(position);
                        } else {
                            previewItem(localMedia, position);
                        }
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_delete, R.id.ll_rps);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every row gets a bottom gap equal to the 16dp margin dimension.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_16dp));
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // The recorder must exist before the delayed runnable, which hides the progress after 800
        // ms and presses the record button through clickButton so recording starts on its own.
        initWavRecorder();

        //延时后自动开始录音
        showProgress();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                mWavRecorder.clickButton();
            }
        }, 800);
    }

    /**
     * Does nothing unless the user is logged in (otherwise it opens login), no upload is running
     * and a recorder exists. It builds an upload manager from the recorded file path, the recorder
     * duration and the attached media, then fills in the patient and appointment data. Success
     * forwards the manager's JSON to the appointer; failure shows the result popup, whose button
     * retries.
     */
    public void submitFile(final DoctorAppointVo bean, final int doctorId, final String patientName, final String phoneNumber, final String remarks) {
        if (!AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginLogin(getBaseActivity());
            return;
        }
        if (null != mUpdateFileMgr) {
            if (mUpdateFileMgr.isUpdating()) {
                return;
            }
        }
        if (null == mWavRecorder) {
            return;
        }
        mUpdateFileMgr = UpdateFileMgr.getInstance(this, mRecordFile.getAbsolutePath(), mWavRecorder.getDuration(), mBaseAdapter.getData());
        // With no appointment bean, the user and appointment IDs are null and the type and isDocs
        // are 0; a bean with customerId 12 gives "12".
        String userId = bean == null ? null : bean.customerId + "";//用户ID
        String appointmentId = bean == null ? null : bean.id + "";//预约Id
        String doctor = doctorId + "";//医生ID
        String remark = remarks;//备注
        String phone = phoneNumber;//电话号码
        int appointmentType = bean == null ? 0 : bean.appointmentType;//预约类型
        int isDocs = bean == null ? 0 : bean.patientId;
        isPass = bean == null ? -1 : isPass;
        mUpdateFileMgr.setNameInfo(userId, appointmentId, doctor, patientName, phone, remark, appointmentType, isDocs, mSignVoiceJson);
        mUpdateFileMgr.setListener(new UpdateFileMgr.OnUpdateResultListener() {
            @Override
            public void onSuccessUP(UpdateFileMgr mgr) {
                appointer.appB_addVoiceRecord(mgr.getStringJson());
            }

            @Override
            public void onFailedUp(UpdateFileMgr mgr) {
                showUpdateResult(false);
            }
        });
        mUpdateFileMgr.begin();
    }


    /**
     * A null bean means no appointment. The popup does not dismiss itself on outside taps, and its
     * doctor button opens the doctor search under request 120.
     */
    public void showPopEdit(final DoctorAppointVo bean) {
        if (!AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginLogin(getBaseActivity());
            return;
        }
        mUserInfoEditPopup = new UserInfoEditPopup(this, bean, new UserInfoEditPopup.OnUserInfoEditPopupListener() {
            @Override
            public void onEdit(int doctorId, String name, String phone, String remark) {
                //编辑完资料
                submitFile(bean, doctorId, name, phone, remark);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择主治医生
                AppPageDispatch.beginDoctorSearchActivity(RecorderFragment.this, 120);
            }
        });
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .autoDismiss(false)
                .asCustom(mUserInfoEditPopup).show();
    }

    /**
     * The popup's button retries the upload only when the result is a failure and an upload
     * manager still exists; on success a click does nothing here.
     */
    public void showUpdateResult(final boolean isSucc) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .autoDismiss(false)
                .asCustom(new UpdateResultStatePopup(getContext(), isSucc, new UpdateResultStatePopup.OnUpdateResultPopupListener() {
                    @Override
                    public void onClick() {
                        if (!isSucc && null != mUpdateFileMgr) {
                            mUpdateFileMgr.retry();
                        }
                    }
                })).show();
    }

    /**
     * Runs after the server accepts the record: it builds a new recorder, shows success, drops the
     * upload manager and clears the attachments.
     */
    public void respVoiceRecord() {
        initWavRecorder();
        showUpdateResult(true);
        mUpdateFileMgr = null;
        selectList = null;
        mBaseAdapter.setData(null);
    }

    public void respVoiceRecordFail() {
        showUpdateResult(false);
    }

    /**
     * Request 110 returns a chosen appointment, which opens the patient-info popup with it;
     * request 120 returns a chosen doctor for the open popup. Both read a Serializable stored
     * under "KEY_BEAN", and results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            if (resultCode == getBaseActivity().RESULT_OK) {
                Bundle extras = data.getExtras();
                Serializable serializable = extras.getSerializable("KEY_BEAN");
                if (null != serializable) {
                    DoctorAppointVo bean = (DoctorAppointVo) serializable;
                    //选择了预约
                    showPopEdit(bean);
                }
            }
        } else if (requestCode == 120) {
            if (resultCode == getBaseActivity().RESULT_OK) {
                Bundle extras = data.getExtras();
                Serializable serializable = extras.getSerializable("KEY_BEAN");
                if (null != serializable) {
                    DoctorVo doctorVo = (DoctorVo) serializable;
                    //选择了主治医生
                    if (null != mUserInfoEditPopup) {
                        mUserInfoEditPopup.setDoctorVo(doctorVo);
                    }
                }
            }
        }
    }
}
