/*
 * Form for adding a return visit, with a content field, a remark field and a horizontal strip of
 * up to nine picked photos, saved through the options menu's complete item. The photo strip is
 * built from selectList plus a trailing add tile. Picking replaces selectList, and deleting
 * removes the same index from both the adapter and selectList. submit validates the content, then
 * either saves directly or uploads the photo paths first; in the second case respUpdatePics joins
 * the returned strings and performs the save. A successful save is broadcast over the event bus
 * and the activity is closed.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.bumptech.glide.Glide;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.event.EventBusDispatch;
import com.pridebex.beauty.manager.fragment.appointer.VisitAddAppointer;
import com.pridebex.beauty.manager.model.AlbumBean;
import com.pridebex.beauty.manager.utils.PhotoLuckUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VisitAddFragment extends BaseFragment {
    private RecyclerView mPhotoView;
    private EditText et_content;
    private EditText et_remark;


    private BaseAdapter mBaseAdapterPhoto;

    /**
     * Photos picked so far, in display order; index i matches adapter position i because the add
     * tile is always last. Null until the first pick.
     */
    private List<LocalMedia> selectList;

    /**
     * Read from the host activity's "key_id" extra; 0 when the extra is absent.
     */
    private int mId;

    private VisitAddAppointer appointer = new VisitAddAppointer(this);

    public static VisitAddFragment newInstance() {
        return new VisitAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which supplies the complete item that
        // triggers submit.
        setHasOptionsMenu(true);

        mId = getBaseActivity().getIntent().getIntExtra("key_id",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_visit_add, container, false);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        et_content = view.findViewById(R.id.et_content);
        et_remark = view.findViewById(R.id.et_remark);
        mPhotoView = (RecyclerView) Views.find(view, R.id.recyclerView);

        loadPhotoView(mPhotoView);
    }

    @Override
    public void loadData() {
        // Depends on initView having created mBaseAdapterPhoto; with no photos yet, the strip
        // shows only the add tile.
        loadPhoteDatas();
    }


    /******************* action method **************/

    public void submit() {
        String content = et_content.getText().toString();
        String remark = et_remark.getText().toString();
        // Empty content stops the save before any upload starts.
        if (TextUtils.isEmpty(content)) {
            showToast("请填写回访内容");
            return;
        }
        List<String> paths = getPaths();
        // getPaths returns null rather than an empty list when nothing is picked, so both cases
        // count as zero.
        int size = paths == null ? 0 : paths.size();
        if (size == 0) {
            // With no photos, the save is sent directly with a null picture value; otherwise the
            // upload runs first and the save waits for respUpdatePics.
            appointer.editReturnVisit(mId, content,remark,null);
        }else{
            appointer.uploadFilePic(paths);
        }
    }

    /**
     * Builds one file path per picked photo, in selection order, or returns null when nothing is
     * picked.
     */
    public List<String> getPaths() {
        if (selectList == null || selectList.size() == 0) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (LocalMedia localMedia : selectList) {
            paths.add(getImageRealPath(localMedia));
        }

        return paths;
    }


    /**
     * From Android Q on, the path comes from getAndroidQToPath; earlier versions prefer
     * getRealPath and fall back to getPath when it is empty.
     */
    public String getImageRealPath(LocalMedia loca) {
        String uri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = loca.getAndroidQToPath();
        } else {
            if (TextUtils.isEmpty(loca.getRealPath())) {
                uri = loca.getPath();
            } else {
                uri = loca.getRealPath();
            }
        }

        return uri;
    }

    public void takePhone() {
        // Opens the picker for images with a limit of 9, passing the current selection.
        PhotoLuckUtil.selectPicture(this, PictureMimeType.ofImage(), selectList, 9, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {

                // A null result leaves the current selection and the strip untouched; otherwise
                // the result replaces selectList as a whole and the strip is rebuilt.
                if (result == null) {
                    return;
                }
                selectList = result;

                loadPhoteDatas();
            }

            @Override
            public void onCancel() {

            }
        });
    }



    /**
     * Rebuilds every tile from selectList: each photo becomes an AlbumBean with its display path,
     * and one add tile is always appended last, so two photos give three tiles.
     */
    public void loadPhoteDatas() {
        List<AlbumBean> beans = new ArrayList<>();
        if (selectList != null) {
            for (LocalMedia localMedia : selectList) {
                String path = PhotoLuckUtil.getImageRealPath(localMedia);
                AlbumBean map = new AlbumBean(localMedia);
                map.imgPath = path;
                beans.add(map);
            }
        }

        AlbumBean add = new AlbumBean();
        add.isAdd = true;
        beans.add(add);

        mBaseAdapterPhoto.setData(beans);
    }

    /**
     * Removes the same index from the adapter and from selectList, which stay aligned because the
     * add tile sits after all photos. Does nothing before the first pick.
     */
    public void delPhotoDatas(int pos) {
        if (mBaseAdapterPhoto != null && selectList != null) {
            mBaseAdapterPhoto.removeData(pos);
            selectList.remove(pos);
        }
    }

    /**
     * Adds a view_margin_16dp gap to the right of every tile except the last; with three tiles,
     * the first two get the gap and the add tile gets none.
     */
    public class PhotoItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemWh = getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
            outRect.set(0, 0, parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? 0 : itemWh, 0);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        }


    }

    public void loadPhotoView(RecyclerView recyclerView) {
        // One layout serves both photo tiles and the add tile, whatever the view type.
        BaseAdapter adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.item_album_photo_l05, parent, false);
                BaseViewHolder holder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        AlbumBean bean = (AlbumBean) obj;

                        ImageView img = (ImageView) holder.getView(R.id.img_icon);
                        // The add tile shows the add icon with the delete label hidden. A photo
                        // tile shows the delete label, sets the add icon as a placeholder, and
                        // then loads the file at imgPath with Glide.
                        if (bean.isAdd) {
                            holder.setImageResource(R.id.img_icon, R.drawable.icon_album_add);
                            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_icon, R.drawable.icon_album_add);
                            Glide.with(getContext()).load(new File(bean.imgPath)).into(img);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                        AlbumBean photoBean = (AlbumBean) getData(position);

                        // Delete removes that photo; tapping the image opens the picker only on
                        // the add tile, so tapping a photo does nothing.
                        if (view.getId() == R.id.tv_delete) {
                            delPhotoDatas(position);
                        } else if (view.getId() == R.id.img_icon) {
                            if (photoBean.isAdd) {
                                takePhone();
                            }
                        }
                    }
                });

                // Registers both child views so that onItemClick receives taps on either and tells
                // them apart by view id.
                holder.setItemChildViewClickListener(R.id.tv_delete, R.id.img_icon);
                return holder;
            }
        };
        recyclerView.setAdapter(adapter);
        // getItemDecorationAt(0) throws when no decoration exists yet or when the first one is
        // another type. In those cases the catch branch installs the horizontal layout manager and
        // the decoration; when index 0 already holds a PhotoItemDecoration, neither is added
        // again.
        try {
            PhotoItemDecoration picDecoration = (PhotoItemDecoration) recyclerView.getItemDecorationAt(0);
            if (picDecoration == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new PhotoItemDecoration());
            }
        } catch (Exception e) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new PhotoItemDecoration());
        }

        // Kept so that loadPhoteDatas and delPhotoDatas work on the adapter now attached to the
        // view.
        mBaseAdapterPhoto = adapter;
    }



    /************ resp method ***********/


    public void respUpdateVisitReport(){
        // Notifies event bus subscribers of the successful save before closing the activity.
        EventBusDispatch.sendAddReturnVisitOk();
        getBaseActivity().finish();
    }

    /**
     * Joins the returned strings with the fixed separator "#%#@#%#" and no trailing separator; for
     * ["a", "b"] the value is "a#%#@#%#b". Null or empty input saves nothing.
     */
    public void respUpdatePics(List<String> list){
        if(list == null || list.size() == 0){
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (int pos = 0; pos < list.size(); pos++) {
            String s = list.get(pos);
            sb.append(s);
            // Breaking before the last append keeps the separator only between items.
            if(pos == list.size() -1 ){break;}
            sb.append("#%#@#%#");
        }
        String url  =sb.toString();
        String content = et_content.getText().toString();
        String remark = et_remark.getText().toString();
        // Content is checked again because the field could have been cleared while the upload ran.
        if (TextUtils.isEmpty(content)) {
            showToast("请填写回访内容");
            return;
        }
        appointer.editReturnVisit(mId, content,remark,url);
    }

    public void respAddUserFeedback() {
        getBaseActivity().finish();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_complete,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Still calls super for every item so that other handlers see the selection.
        if(item.getItemId() == R.id.action_complete){
            submit();
        }
        return super.onOptionsItemSelected(item);
    }
}
