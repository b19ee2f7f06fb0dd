/*
 * Full-screen, swipeable image viewer. It is started with a list of image paths or URLs and a
 * start index passed as Intent extras, shows a "current/total" counter, and closes on a tap. The
 * position field tracks the page that is showing, and the save button uses it to choose which
 * image to save. Saving runs on a worker thread: Glide downloads the image at original size, copy
 * writes it to the app's external files directory, and the result is reported on the UI thread.
 */
package com.pridebex.beauty.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.widget.photoview.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.utils.ImageDisplayUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * 图片大图
 */
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by the list from the Intent in getIntentData.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private int position;
    /**
     * Holds one view per page, indexed by page number, so destroyItem can remove the same view
     * that instantiateItem added.
     */
    private ImageView[] mImageViews;
    private LinearLayout ll_posi_total;
    private TextView tv_save;

    /**
     * Convenience entry point for a single image: it wraps the image in a one-item list opened at
     * index 0.
     */
    public static void beginActivity(Context context,
                                     String item) {
        ArrayList<String> list = new ArrayList<>();
        list.add(item);
        PhotoViewActivity.beginActivity(context, 0, list);
    }

    public static void beginActivity(Context context,
                                     int position, ArrayList<String> list) {
        Intent i = new Intent(context, PhotoViewActivity.class);
        i.putExtra("position", position);
        i.putStringArrayListExtra("imgs", list);
        context.startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_photoview);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras must not be null, so this activity needs to be started through beginActivity,
        // which always puts both extras.
        position = bundle.getInt("position");
        imgs = bundle.getStringArrayList("imgs");

    }

    private void initView() {
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a missing list or a stale index before taking the current image.
                if (imgs == null||position>=imgs.size())
                    return;
                String item = imgs.get(position);
                savePic(item);
            }
        });
        if (mImageViews == null || mImageViews.length != 0) {
            // The array gets one slot per image, so each page index from the adapter fits inside
            // it.
            this.mImageViews = new ImageView[imgs.size()];
        }
        ll_posi_total = (LinearLayout) findViewById(R.id.ll_posi_total);
        //加载ViewPager-----是这个类实现的图片滑动
        ViewPager viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        final TextView curr_position = (TextView) findViewById(R.id.curr_position);
        TextView total = (TextView) findViewById(R.id.total);
        // The counter is 1-based. For example, position 2 with 5 images shows "3" and "/5".
        curr_position.setText("" + (position + 1));
        total.setText("/" + imgs.size());
        // INVISIBLE hides the counter when there is a single image but keeps its layout space.
        ll_posi_total.setVisibility(imgs.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        //设置适配器
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return imgs.size();
            }

            //初始化（有点像BaseAdapter中的getView方法）
            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                PhotoView touchImg = new PhotoView(PhotoViewActivity.this);
                touchImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                touchImg.enable();
                // Each page is a zoomable PhotoView created when the pager asks for it and filled
                // in through ImageDisplayUtil.
                ImageDisplayUtil.displayImageFitxy(imgs.get(index),
                        touchImg);
                //单击取消
                touchImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //结束当前Activity
                        finish();
                    }
                });
                container.addView(touchImg);
                // The view is recorded at its page index so destroyItem can remove it later.
                PhotoViewActivity.this.mImageViews[index] = touchImg;
                return touchImg;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView(PhotoViewActivity.this.mImageViews[index]);
            }

        });
        //设置当前ViewPager显示的图片
        // Set after the adapter so the pager opens on the requested image.
        viewPager.setCurrentItem(position);
        //设置滑动中监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                curr_position.setText("" + (page + 1));
                // Keeping position in sync here is what makes the save button save the page
                // currently shown.
                position = page;
            }

            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        /**设置ViewPager的点击事件**/
        viewPager.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //结束当前Activity
                        finish();
                    }
                });
        findViewById(R.id.main).setOnClickListener(this);
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero means no enter animation, and the leaving screen fades out quickly instead of using
        // the default transition.
        overridePendingTransition(0, R.anim.libbase_fade_out_quick);
    }

    @Override
    public void onClick(View v) {
        finish();
        if (v.getId() == R.id.main)
            finish();
    }

    private void showPictureMenu() {
        downloadPic(imgs.get(position));
    }

    //开启新线程下载
    public void savePic(final String pic) {
        // The download uses Glide's blocking get(), so it runs on a new thread rather than the UI
        // thread.
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadPic(pic);
            }
        }).start();
    }

    /**
     * 使用 Glide 下载图片
     */
    public void downloadPic(final String pic) {
        showProgress();
        try {
            // get() blocks until Glide has the original-size file; a load failure shows up as
            // ExecutionException.
            File file = Glide.with(this).load(pic).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            // Each save gets a new name built from the current time in milliseconds, as
            // <millis>.jpg, under the app's "picSave" external files directory.
            final File target = new File(getExternalFilesDir("picSave") + File.separator + System.currentTimeMillis() + ".jpg");
            if (!copy(file, target)) {
                showSaveFailed();
                return;
            }
            // This method runs on the worker thread, so the progress and toast updates are posted
            // back to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgerss();
                    showToast("已保存：" + target.getAbsolutePath());
                }
            });

        } catch (ExecutionException e) {
            e.printStackTrace();
            showSaveFailed();
        } catch (InterruptedException e) {
            e.printStackTrace();
            showSaveFailed();
        }
    }

    /**
     * Shared by the copy-failure path and both exception paths, so the progress indicator is
     * always dismissed on the UI thread.
     */
    private void showSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgerss();
                showToast("保存失败");
            }
        });
    }

    public void savaFileToSD(String pic, byte[] data) throws Exception {


    }

    /**
     * Copies src to des in 1024-byte chunks; errors are printed, not thrown, and false tells the
     * caller the copy failed.
     */
    public static boolean copy(File src, File des) {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            //建立联系
            fis = new FileInputStream(src);
            fos = new FileOutputStream(des);

            byte[] b = new byte[1024];
            int temp;
            //读取b.length字节，存到b的0到b.length字节中，返回读取的字节数 -1 代表读取完成，写b的0到temp个
            while ((temp = fis.read(b)) > 0) {
                fos.write(b, 0, temp);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or threw; an error while closing
            // is only printed and does not change the returned result.
            try {
                //关闭流，的顺序，先打开的后关闭
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
