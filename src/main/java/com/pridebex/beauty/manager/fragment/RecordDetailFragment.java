/*
 * Shows one voice record and plays its audio. onCreate reads the record id from the host
 * activity's intent, loadData asks the appointer for the record, and respVoiceMessage fills the
 * name, phone and total time, queues a one-item playlist in the shared AudioPlayer and fills the
 * attachment list. Tapping tvPlay calls playPause; the player's listener callbacks then update the
 * play button, seek bar and time labels, and the seek-bar listener sends the user's drags back as
 * seekTo. Both listeners share isDraggingProgress, so the player's progress pushes don't move the
 * bar under the user's finger. onStop pauses playback, and onDestroy detaches the listener, stops
 * the player and empties its list.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.audio.AudioPlayer;
import com.pridebex.beauty.manager.audio.MediaSessionManager;
import com.pridebex.beauty.manager.audio.Music;
import com.pridebex.beauty.manager.audio.OnPlayerEventListener;
import com.pridebex.beauty.manager.fragment.appointer.RecordDetailAppointer;
import com.pridebex.beauty.manager.model.VoiceMessageMapVo;
import com.pridebex.beauty.manager.utils.SystemUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音详情
 */
public class RecordDetailFragment extends BaseFragment {

    /**
     * Built with this fragment; the record it fetches comes back through respVoiceMessage.
     */
    private RecordDetailAppointer appointer = new RecordDetailAppointer(this);
    private TextView tv_name, tv_phone;
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private SeekBar sbProgress;
    private TextView tvPlay;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    /**
     * Set while the user's finger is on the seek bar; while it is set, onPublish skips its
     * progress updates.
     */
    private boolean isDraggingProgress;
    /**
     * Record id taken from the intent extra "key_id"; it is 0 when the extra is missing.
     */
    private int mid;
    private LinearLayout ll_other;
    /**
     * Rebuilt in respVoiceMessage with one entry per attachment; only its size is read here, to
     * show or hide ll_other.
     */
    private List<LocalMedia> selectList;

    public static RecordDetailFragment newInstance() {
        return new RecordDetailFragment();
    }

    protected void initTitleBar(View inflate) {
        TextView tv_backpress = Views.find(inflate, R.id.tv_backpress);
        tv_backpress.setText(getBaseActivity().getToolbarTitle());
        tv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent, so every instance shows the record that its
        // activity was started with.
        mid = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is only paused, not stopped; it goes on only when the user taps play again.
        if (AudioPlayer.get().isPlaying()) {
            AudioPlayer.get().pausePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the player is stopped and its list cleared, so this
        // fragment gets no more events from the shared player.
        AudioPlayer.get().removeOnPlayEventListener(onPlayerEventListener);
        AudioPlayer.get().stopPlayer();
        AudioPlayer.get().getMusicList().clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_record_detail, container, false);
        // The inflated layout is passed to the base class as its container argument; the base
        // class decides which view is returned.
        return super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
    }

    @Override
    protected void initView(View inflate) {
        initTitleBar(inflate);
        ll_other = inflate.findViewById(R.id.ll_other);
        // Stays hidden until respVoiceMessage finds at least one attachment.
        ll_other.setVisibility(View.GONE);
        tv_name = inflate.findViewById(R.id.tv_name);
        tv_phone = inflate.findViewById(R.id.tv_phone);

        mRecyclerView = inflate.findViewById(R.id.recyclerView);
        // Row children can't take focus, so focus does not jump into the list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        // The player and media session are set up with the activity before any record arrives.
        AudioPlayer.get().init(getBaseActivity());
        MediaSessionManager.get().init(getBaseActivity());

        sbProgress = Views.find(inflate, R.id.sb_progress);
        sbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
        tvPlay = Views.find(inflate, R.id.tv_play);
        tvPlay.setOnClickListener(onClickListener);
        tvCurrentTime = Views.find(inflate, R.id.tv_current_time);
        tvTotalTime = Views.find(inflate, R.id.tv_total_time);
    }

    @Override
    public void loadData() {
        appointer.appB_findVoiceMessageMap(mid);
    }

    public void respVoiceMessage(VoiceMessageMapVo voiceMessageMapVo) {
        // On a null response the screen stays as set up in initView: ll_other hidden and no music
        // queued.
        if (voiceMessageMapVo == null) return;
        tv_name.setText(voiceMessageMapVo.customerName);
        tv_phone.setText(voiceMessageMapVo.phone);
        tvTotalTime.setText(formatTime(voiceMessageMapVo.duration));

        // audioTwo is chosen if it is non-empty, else audioThree, else audio. For example, empty
        // audioTwo and non-empty audioThree give audioThree, and if both are empty, audio is used.
        String path = TextUtils.isEmpty(voiceMessageMapVo.audioTwo) ? voiceMessageMapVo.audioThree : voiceMessageMapVo.audioTwo;
        if (TextUtils.isEmpty(path)) path = voiceMessageMapVo.audio;
        Music music = new Music();
        music.setPath(path);
        // onChangeImpl uses the duration as the seek bar max and the total-time text.
        music.setDuration(voiceMessageMapVo.duration);

        // Clearing first leaves the player holding exactly this record as its one item.
        AudioPlayer.get().getMusicList().clear();
        AudioPlayer.get().getMusicList().add(music);
        AudioPlayer.get().addOnPlayEventListener(onPlayerEventListener);

        // The adapter rows and selectList come from the same list, which must be non-null, or the
        // loop throws.
        mBaseAdapter.setData(voiceMessageMapVo.list);
        selectList = new ArrayList<>();
        for (VoiceMessageMapVo.ListBean bean : voiceMessageMapVo.list) {
            LocalMedia localMedia = new LocalMedia();
            // Type 1 is treated as a JPEG image, with bean.duration stored as its size; every
            // other type is treated as an MP4 video with that duration.
            if (bean.type == 1) {
                localMedia.setMimeType("image/jpeg");
                localMedia.setSize(bean.duration);
                localMedia.setFileName(bean.filename);
            } else {
                localMedia.setMimeType("video/mp4");
                localMedia.setDuration(bean.duration);
                localMedia.setFileName(bean.filename);
            }

            selectList.add(localMedia);
        }

        ll_other.setVisibility(selectList.size() == 0 ? View.GONE : View.VISIBLE);
    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_record_detail_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object data) {
                        VoiceMessageMapVo.ListBean bean = (VoiceMessageMapVo.ListBean) data;
                        // Positions are shown counting from one: adapter position 0 shows "1".
                        baseViewHolder.setText(R.id.tv_posi, "" + (baseViewHolder.getAdapterPosition() + 1));
                        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_title);
                        // Image rows show the file name; other rows are selected and show the
                        // formatted duration.
                        if (bean.type == 1) {
                            textView.setText(bean.filename);
                        } else {
                            textView.setSelected(true);
                            textView.setText(DateUtils.formatDurationTime(bean.duration));
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Clicks come from the ll_rps child view, which is registered below.
                        VoiceMessageMapVo.ListBean data = (VoiceMessageMapVo.ListBean) getData(position);
                        previewItem(data, position);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.ll_rps);
                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so RecyclerView never gives a holder built
                // for one row to another row.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 16dp gap below each row.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_16dp));
            }
        };
    }

    private void previewItem(VoiceMessageMapVo.ListBean listBean, int position) {
        // Type 1 opens the photo viewer and type 2 plays the video; a click on any other type does
        // nothing.
        if (listBean.type == 1) {
            AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), listBean.url);
        } else if (listBean.type == 2) {
            PictureSelector.create(this).externalPictureVideo(listBean.url);
        }
    }

    private void onChangeImpl(Music music) {
        if (music == null) return;
        // The bar is set from the player's current position, and its max becomes the track
        // duration.
        sbProgress.setProgress((int) AudioPlayer.get().getAudioPosition());
        sbProgress.setSecondaryProgress(0);
        sbProgress.setMax((int) music.getDuration());
        // Resets the baseline, so the next change of 1000 or more updates tvCurrentTime.
        mLastProgress = 0;
        tvCurrentTime.setText(R.string.play_time_start);
        tvTotalTime.setText(formatTime(music.getDuration()));


        // The button counts as selected while the player is playing or still preparing.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing()) {
            tvPlay.setSelected(true);
        } else {
            tvPlay.setSelected(false);
        }
    }

    private void play() {
        AudioPlayer.get().playPause();
    }

    private String formatTime(long time) {
        return SystemUtils.formatTime("mm:ss", time);
    }

    private int mLastProgress;

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbProgress) {
                // The label only changes on a step of at least 1000 from the last shown value. For
                // example, with the last value 0, progress 999 is skipped, while 1000 is shown and
                // becomes the new baseline.
                if (Math.abs(progress - mLastProgress) >= 1000L) {
                    tvCurrentTime.setText(formatTime(progress));
                    mLastProgress = progress;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBar == sbProgress) {
                isDraggingProgress = true;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar == sbProgress) {
                isDraggingProgress = false;
                // Seeks only when a track is playing or paused; otherwise the bar snaps back to 0.
                if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
                    int progress = seekBar.getProgress();
                    AudioPlayer.get().seekTo(progress);
                } else {
                    seekBar.setProgress(0);
                }
            }
        }
    };

    private OnPlayerEventListener onPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onChange(Music music) {
            onChangeImpl(music);
        }

        @Override
        public void onPlayerStart() {
            tvPlay.setSelected(true);
        }

        @Override
        public void onPlayerPause() {
            tvPlay.setSelected(false);
        }

        @Override
        public void onPublish(int progress) {
            // Skipped while dragging, so onStopTrackingTouch reads the position the user chose.
            if (!isDraggingProgress) {
                sbProgress.setProgress(progress);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            // Buffer percent is mapped onto the seek bar range. With max 8000, 25 percent gives a
            // secondary progress of 2000.
            sbProgress.setSecondaryProgress(sbProgress.getMax() * percent / 100);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A single button both starts and pauses playback.
            play();
        }
    };
}
