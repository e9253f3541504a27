/*
 * Searches the school cloud storage by keyword and lets the user open results or, when started
 * from homework, pick files to attach. Pressing the keyboard's search action sends the trimmed
 * query to the presenter. Its searchListSuccess callback fills listFileItem, queues each result
 * disc whose cached STS token is missing or invalid, and fetches those tokens one at a time before
 * refreshing the adapter. Tapping a result opens a folder list, preview or detail screen, while
 * the status icon toggles selection, limited to maxCanSelectSize across this screen and
 * MyApplication.mapScDiscFileList. Confirming posts the merged selection over EventBus and then an
 * event that closes the cloud storage screens.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.cloudstorage.SCFileSearchAdapter;
import com.up360.teacher.android.activity.interfaces.ISchoolCloudStorageView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.RespScIndexBean;
import com.up360.teacher.android.bean.cloudstorage.RespScSearchListBean;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.cloudstorage.intent.IntentFolder;
import com.up360.teacher.android.bean.event.EventFinishAllScActivity;
import com.up360.teacher.android.bean.event.offlinehomework.EventHomeworkScInfo;
import com.up360.teacher.android.presenter.SchoolCloudStoragePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolCloudStoragePresenter;
import com.up360.teacher.android.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SCFileSearchActivity extends BaseActivity {

    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_error_image)
    ImageView ivErrorImage;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.ll_empty_view)
    LinearLayout rlEmptyView;
    @BindView(R.id.nsv_view)
    NestedScrollView nsvView;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Holds the current search results. The same list instance is handed to the adapter, so the
     * callbacks refill it in place and then notify the adapter instead of giving it a new list.
     */
    private List<RespScSearchListBean> listFileItem;
    private SCFileSearchAdapter mFileItemAdapter;
    private ISchoolCloudStoragePresenter iSchoolCloudStoragePresenter;
    /**
     * Starts at 9 and is replaced in initData by the intent extra of the same name, which also
     * defaults to 9. It is forwarded to every SCFileListActivity this screen starts.
     */
    private int maxCanSelectSize = 9;
    /**
     * The two space values are filled from the cached index bean when a folder is tapped. If no
     * disc there matches, the value from an earlier tap, or "0", is sent on.
     */
    private String diskTotalSpace = "0";
    private String diskUsedSpace = "0";

    /**
     * Rebuilt on each tap of a type "4" result. It is declared as ArrayList so the whole list can
     * travel as one intent extra.
     */
    private ArrayList<ScDiscBean> listPhotoFileItem = new ArrayList<>();
    private CustomDialog dialog;
    private CustomDialog.Builder builder;
    /**
     * Read from the extra key "isFormHomeWork", and the same key is used when the flag is passed
     * on to preview and detail screens.
     */
    private boolean isFromHomeWork = false;//是否来自作业

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_file_search);
        ButterKnife.bind(this);
        // Created before init() runs, so the presenter callbacks can clear and fill the queue
        // without a null check on the search path.
        mListDiscs = new ArrayList<>();
        builder = new CustomDialog.Builder(context);
        init();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, for example when a search
     * needed no token fetch. Otherwise it dismisses the dialog 500 ms later on a new Handler.
     */
    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 500);
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {

        // Both extras keep their defaults when the caller leaves them out: 9 files and not
        // homework mode.
        maxCanSelectSize = getIntent().getIntExtra("maxCanSelectSize", 9);
        isFromHomeWork = getIntent().getBooleanExtra("isFormHomeWork", false);

        // The presenter reports back through iSchoolCloudStorageView. Those callbacks drive the
        // result list, the token queue and the loading dialog.
        iSchoolCloudStoragePresenter = new SchoolCloudStoragePresenterImpl(context, iSchoolCloudStorageView);
        listFileItem = new ArrayList<RespScSearchListBean>();

        // The adapter gets listFileItem itself, so later clear and addAll calls on that list
        // change what the adapter shows.
        mFileItemAdapter = new SCFileSearchAdapter(R.layout.item_sc_file_move, listFileItem);
        mFileItemAdapter.setHasStableIds(true);
        mFileItemAdapter.setFromHomeWork(isFromHomeWork);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mFileItemAdapter);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Only these two child views reach the listener below. ll_file opens the item and
        // iv_status toggles its selection.
        mFileItemAdapter.addChildClickViewIds(R.id.iv_status, R.id.ll_file);
        mFileItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            @SingleClick
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {

                    case R.id.ll_file:
                        // A folder whose manageFlag is "0" cannot be opened. A toast is shown and
                        // nothing else happens. Files with the same flag still open, but they
                        // carry isHavePermission false.
                        if ("0".equals(listFileItem.get(position).getManageFlag()) && SCFileUtils.typeIsFolder(listFileItem.get(position).getFileExt())) {
                            ToastUtils.showLong("无操作权限，请联系管理员开通权限");
                            return;
                        }
                        if (SCFileUtils.typeIsFolder(listFileItem.get(position).getFileExt())) {
                            // In homework mode a permitted folder tap ends here, so folders are
                            // not browsed from the search screen.
                            if (!isFromHomeWork){
                                // The global breadcrumb is rebuilt as two entries: a "-2" entry
                                // for the search screen, then the tapped folder.
                                // SCFileListActivity receives a path that begins at search.
                                MyApplication.folderList.clear();
                                IntentFolder intentFolder = new IntentFolder("-2", "-2", isFromHomeWork);
                                intentFolder.setFolderName("搜索");
                                intentFolder.setDiscPath("");
                                if (!MyApplication.folderList.contains(intentFolder)) {
                                    MyApplication.folderList.add(intentFolder);
                                }

                                // The folder id is the part after the last underscore, so
                                // "12_34_56" gives "56". An underscore at index 0 does not count.
                                // Without one, a dirCode equal to the discId becomes "0", the disc
                                // root; any other value is used unchanged.
                                String selectDirId = listFileItem.get(position).getDirCode();
                                if (selectDirId.lastIndexOf("_") > 0) {
                                    selectDirId = selectDirId.substring(selectDirId.lastIndexOf("_") + 1);
                                } else {
                                    if (selectDirId.equals(listFileItem.get(position).getDiscId())) {
                                        selectDirId = "0";
                                    }
                                }

                                IntentFolder folder = new IntentFolder(selectDirId, listFileItem.get(position).getDiscId(), isFromHomeWork);
                                folder.setFolderName(listFileItem.get(position).getFileName());
                                folder.setDiscPath(listFileItem.get(position).getFilePath());

                                if (!MyApplication.folderList.contains(folder)) {
                                    MyApplication.folderList.add(folder);
                                }
                                // Looks up the tapped folder's disc in the cached index bean to
                                // pass its total and used space on. The loop stops at the first
                                // disc id that matches.
                                if (MyApplication.getInstance().getmRespScIndexBean() != null) {
                                    RespScIndexBean respScIndexBean = MyApplication.getInstance().getmRespScIndexBean();
                                    for (RespScIndexBean.DiscListBean discListBean : respScIndexBean.getDiscList()) {
                                        if (discListBean.getDiscId().equals(folder.getDiscId())) {
                                            diskTotalSpace = discListBean.getSpaceSize();
                                            diskUsedSpace = discListBean.getUsedSize();
                                            break;
                                        }
                                    }
                                }

                                // intent_is_from_search tells the list screen it was opened from
                                // search, alongside the folder, the disc space values and the
                                // selection limit.
                                startActivity(new Intent(SCFileSearchActivity.this, SCFileListActivity.class)
                                        .putExtra("intent_file_dir", folder)
                                        .putExtra("disk_total_space", diskTotalSpace)
                                        .putExtra("disk_used_space", diskUsedSpace)
                                        .putExtra("intent_is_from_search", true)
                                        .putExtra("maxCanSelectSize", maxCanSelectSize));
                            }
                        } else {
                            // Type ids "1" and "2" open one converted bean in
                            // SCPreviewImageActivity. Edit permission is true only when manageFlag
                            // is "1".
                            if ("1".equals(listFileItem.get(position).getTypeId())) {
                                startActivity(new Intent(SCFileSearchActivity.this, SCPreviewImageActivity.class)
                                        .putExtra("ScDiscBean", searchBeanToScDiscBean(listFileItem.get(position)))
                                        .putExtra("intent_is_from_search", true)
                                        .putExtra("isFormHomeWork", isFromHomeWork)
                                        .putExtra("isHavePermission", "1".equals(listFileItem.get(position).getManageFlag())));
                            } else if ("2".equals(listFileItem.get(position).getTypeId())) {
                                startActivity(new Intent(SCFileSearchActivity.this, SCPreviewImageActivity.class)
                                        .putExtra("ScDiscBean", searchBeanToScDiscBean(listFileItem.get(position)))
                                        .putExtra("intent_is_from_search", true)
                                        .putExtra("isFormHomeWork", isFromHomeWork)
                                        .putExtra("isHavePermission", "1".equals(listFileItem.get(position).getManageFlag())));
                            } else if ("4".equals(listFileItem.get(position).getTypeId())) {

                                // For type "4", every result with the same type id is gathered in
                                // list order. The preview then opens at the index of the tapped
                                // file's name. For results [a(4), b(1), c(4)], tapping c gives [a,
                                // c] with position 1. If two files share a name, the first match
                                // is used.
                                listPhotoFileItem.clear();
                                for (RespScSearchListBean bean : listFileItem) {
                                    if (listFileItem.get(position).getTypeId().equals(bean.getTypeId())) {
                                        listPhotoFileItem.add(searchBeanToScDiscBean(bean));
                                    }
                                }
                                int p = 0;
                                for (int i = 0; i < listPhotoFileItem.size(); i++) {
                                    if (listPhotoFileItem.get(i).getFileName().equals(listFileItem.get(position).getFileName())) {
                                        p = i;
                                        break;
                                    }
                                }
                                startActivity(new Intent(SCFileSearchActivity.this, SCPreviewImageActivity.class)
                                        .putExtra("listPics", listPhotoFileItem)
                                        .putExtra("position", p)
                                        .putExtra("typeId", listFileItem.get(position).getTypeId())
                                        .putExtra("intent_is_from_search", true)
                                        .putExtra("isFormHomeWork", isFromHomeWork)
                                        .putExtra("isHavePermission", "1".equals(listFileItem.get(position).getManageFlag())));
                            } else {
                                // Any other type id, including an unknown one, opens the transfer
                                // detail screen with the converted bean.
                                startActivity(new Intent(SCFileSearchActivity.this, SCTransferDetailActivity.class)
                                        .putExtra("ScDiscBean", searchBeanToScDiscBean(listFileItem.get(position)))
                                        .putExtra("isFormHomeWork", isFromHomeWork)
                                        .putExtra("intent_is_from_search", true));
                            }
                        }
                        break;
                    case R.id.iv_status:
                        // Once the combined count reaches the limit, a tap passes only if the item
                        // is already in the adapter's selection, matched by both dirCode and
                        // fileId. With max 9 and 9 chosen, a tenth file shows the toast, while
                        // tapping one of the nine goes on to addFileItemBean.
                        boolean isExit = false;
                        if (selectCount() >= maxCanSelectSize) {
                            for (RespScSearchListBean bean : mFileItemAdapter.getListSelectData()) {
                                if (listFileItem.get(position).getDirCode().equals(bean.getDirCode())
                                        && listFileItem.get(position).getFileId().equals(bean.getFileId())) {
                                    isExit = true;
                                    break;
                                }
                            }
                            if (!isExit) {
                                ToastUtils.showLong("最多可选择" + maxCanSelectSize + "个文件");
                                return;
                            }
                        }
                        mFileItemAdapter.addFileItemBean(listFileItem.get(position), position);
                        // The confirm button follows the adapter's selection size after the
                        // update: green and clickable when at least one file is selected, grey and
                        // unclickable when none is.
                        if (mFileItemAdapter.getListSelectData().size() > 0) {
                            tvSure.setClickable(true);
                            tvSure.setBackgroundResource(R.drawable.round_corner_green_solid_radius24);
                        } else {
                            tvSure.setClickable(false);
                            tvSure.setBackgroundResource(R.drawable.round_corner_bdc4cb_solid_radius24);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Only the IME search action is handled and consumed; any other editor action returns
        // false and keeps its default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (etSearch.getText().toString().trim().length() > 0) {
                        // The old results are removed before the request is sent. An empty or
                        // spaces-only query sends nothing and shows a toast instead.
                        mFileItemAdapter.removeAllData();
                        iSchoolCloudStoragePresenter.searchList(etSearch.getText().toString().trim());
                    } else {
                        ToastUtils.showLong("请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });
        // The soft keyboard is requested 200 ms after setup instead of at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(etSearch);
            }
        }, 200);
        // Runs after ButterKnife.bind has attached the click listener, which makes a view
        // clickable. This resets tv_sure so it stays inert until something is selected.
        tvSure.setClickable(false);
    }

    /**
     * Despite its name, it returns the flattened beans from every list in
     * MyApplication.mapScDiscFileList, in the map's iteration order, and not a count.
     */
    private List<ScDiscBean> getSelectHomeworkSize() {
        List<ScDiscBean> listSize;
        listSize = new ArrayList<>();
        for (List<ScDiscBean> list : MyApplication.mapScDiscFileList.values()) {
            listSize.addAll(list);
        }
        return listSize;
    }

    /**
     * Counts the global selections plus the adapter's selections that are not already among them,
     * comparing dirCode and fileId. With 3 global beans and 2 adapter picks, one of which is
     * already global, the result is 3 + 1 = 4. Each side returns its own size when the other is
     * empty.
     */
    private int selectCount() {
        List<ScDiscBean> listSize;
        listSize = new ArrayList<>();
        listSize.addAll(getSelectHomeworkSize());

        if (CollectionUtils.isEmpty(mFileItemAdapter.getListSelectData())) {
            return listSize.size();
        } else {
            if (listSize.size() == 0) {
                return mFileItemAdapter.getListSelectData().size();
            }
        }
        boolean isExit = false;
        int num = 0;
        for (RespScSearchListBean bean : mFileItemAdapter.getListSelectData()) {
            isExit = false;
            for (ScDiscBean discBean : listSize) {
                if (discBean.getDirCode().equals(bean.getDirCode())
                        && discBean.getFileId().equals(bean.getFileId())) {
                    isExit = true;
                    break;
                }
            }
            if (!isExit) {
                num++;
            }
        }
        return listSize.size() + num;
    }

    /**
     * The empty view and the results scroll view are swapped in both helpers. The isFinishing
     * guard skips view changes while the activity is closing.
     */
    private void hideEmptyView() {
        if (!isFinishing()) {
            rlEmptyView.setVisibility(View.GONE);
            nsvView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyView() {
        if (!isFinishing()) {
            rlEmptyView.setVisibility(View.VISIBLE);
            nsvView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadViewLayout() {

        // The empty view's message and image are set once here. It stays hidden until a search
        // returns no results.
        tvErrorMsg.setText("没有找到相关文件哦");
        ivErrorImage.setImageResource(R.drawable.empty_sc_search);
        rlEmptyView.setVisibility(View.GONE);
    }

    /**
     * No Handler messages are handled on this screen, so it returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    ///***********************刷新文件列表处理*****************************//
    private List<String> mListDiscs;

    @Override
    public void onBackPressed() {
        // Back and Cancel both reset the global breadcrumb to a single root entry ("-1", "0"),
        // reopen the list screen there, then finish this one.
        MyApplication.folderList.clear();
        IntentFolder intentFolder = new IntentFolder("-1", "0", isFromHomeWork);
        MyApplication.folderList.add(intentFolder);
        startActivity(new Intent(context, SCFileListActivity.class)
                .putExtra("intent_file_dir", intentFolder)
                .putExtra("maxCanSelectSize", maxCanSelectSize));
        finish();
    }

    /**
     * 搜索结果回调；缺少有效 STS 令牌的盘依次获取令牌后再刷新列表
     */
    private ISchoolCloudStorageView iSchoolCloudStorageView = new ISchoolCloudStorageView() {

        @Override
        public void searchListSuccess(List<RespScSearchListBean> scSearchListBeans) {
            super.searchListSuccess(scSearchListBeans);

            // A null or empty response shows the empty view and leaves the current list and
            // adapter as they are.
            if (scSearchListBeans == null || scSearchListBeans.size() <= 0) {
                showEmptyView();
            } else {
                // Collects the distinct disc ids in the results. Only those with no cached token,
                // or one that SCOssUtils.isOssValid rejects, go into the queue.
                mListDiscs.clear();
                List<String> discIds = new ArrayList<>();
                for (RespScSearchListBean bean : scSearchListBeans) {
                    if (!discIds.contains(bean.getDiscId())) {
                        discIds.add(bean.getDiscId());
                    }
                }
                if (discIds.size() > 0) {
                    for (String id : discIds) {
                        RespStsTokenBean respStsTokenBean = (RespStsTokenBean) SpUtils.getObject(id);
                        LogUtils.e(respStsTokenBean + "----------disc_id------------" + id);
                        if (respStsTokenBean != null
                                && SCOssUtils.isOssValid(respStsTokenBean.getExpiration())) {
                            continue;
                        }

                        mListDiscs.add(id);
                    }
                    // In homework mode the bottom bar with the confirm button is shown once
                    // results arrive.
                    if (isFromHomeWork){
                        llBottom.setVisibility(View.VISIBLE);
                    }
                }else {
                    llBottom.setVisibility(View.GONE);
                }
                LogUtils.e("--------downOrUploadList-----------" + mListDiscs);

                // The results are stored and the trimmed query is passed to the adapter, but the
                // list is not redrawn yet when tokens are still needed.
                listFileItem.clear();
                listFileItem.addAll(scSearchListBeans);
                mFileItemAdapter.setSearchKey(etSearch.getText().toString().trim());
                // With a non-empty queue, a loading dialog is shown and only the first disc's
                // token is requested. The next request starts from getStsTokenByBucketSuccess, and
                // the adapter is refreshed once the queue is empty.
                if (mListDiscs.size() > 0) {
                    dialog = builder.createLoadingDialog("数据加载中");
                    dialog.show();
                    iSchoolCloudStoragePresenter.getStsTokenByBucket("", mListDiscs.get(0), false);
                } else {
                    mFileItemAdapter.notifyDataSetChanged();
                    hideEmptyView();
                }
            }
        }

        @Override
        public void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean) {
            super.getStsTokenByBucketSuccess(respStsTokenBean);
            LogUtils.e(mListDiscs + "---------getStsTokenByBucketSuccess-----------" + MyApplication.getInstance().getListDown().size() + "==============");
            if (mListDiscs != null && mListDiscs.size() > 0) {
                // The token is saved under the head disc id, so this relies on requests being sent
                // one at a time. With queue [A, B], A's token is saved, B is requested, then B's
                // token is saved and the list is shown and the dialog hidden.
                SpUtils.putObject(mListDiscs.get(0), respStsTokenBean);
                mListDiscs.remove(0);
                LogUtils.e(mListDiscs.size() + "---------getStsTokenByBucketSuccess-----------" + mListDiscs);
                if (mListDiscs.size() > 0) {
                    iSchoolCloudStoragePresenter.getStsTokenByBucket("", mListDiscs.get(0), false);
                } else {
                    LogUtils.e("---------getStsTokenByBucketSuccess--111111---------"
                            + "======mIsStartAll"
                            + "========mFlagType=");
                    mFileItemAdapter.notifyDataSetChanged();
                    hideEmptyView();
                    hideDialog();
                }
            } else {
                // A token that arrives with nothing queued still refreshes the list and hides the
                // empty view, but does not touch the dialog.
                mFileItemAdapter.notifyDataSetChanged();
                hideEmptyView();
            }
        }

        // On failure the dialog is closed. Remaining discs in the queue are not requested, but
        // results waiting on a token are shown.
        @Override
        public void onFail() {
            super.onFail();
            if (mListDiscs != null && mListDiscs.size() > 0) {
                mFileItemAdapter.notifyDataSetChanged();
                hideEmptyView();
            }
            hideDialog();
        }
    };

    @OnClick({R.id.iv_clear, R.id.tv_cancel, R.id.tv_sure})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:

                // Clears only the query text. The current results and selections stay.
                etSearch.setText("");
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_sure:
                // Each adapter selection is converted to a ScDiscBean. When the adapter's URL map
                // has a non-empty entry for the file path, that URL becomes both the thumbnail and
                // the download URL.
                List<ScDiscBean> listScDisc = new ArrayList<>();
                for (RespScSearchListBean bean : mFileItemAdapter.getListSelectData()) {
                    ScDiscBean scDiscBean = searchBeanToScDiscBean(bean);
                    if (!TextUtils.isEmpty(mFileItemAdapter.getMapUrl().get(bean.getFilePath()))){
                        scDiscBean.setImageThumpUrl(mFileItemAdapter.getMapUrl().get(bean.getFilePath()));
                        scDiscBean.setFileDownUrl(mFileItemAdapter.getMapUrl().get(bean.getFilePath()));
                    }
                    listScDisc.add(scDiscBean);
                }
                // Stored under the "search" key, replacing an earlier search pick, before
                // getSelectHomeworkSize runs, so the posted event carries this screen's picks
                // along with those made in other folders.
                MyApplication.mapScDiscFileList.put("search", listScDisc);

                EventBus.getDefault().post(new EventHomeworkScInfo(getSelectHomeworkSize()));
                // The global map is cleared after the event has its own flattened list. Then the
                // finish event is posted, and this screen also receives it through
                // eventFinishFolder.
                MyApplication.mapScDiscFileList.clear();
                EventBus.getDefault().post(new EventFinishAllScActivity());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a new bean for each call by copying eleven fields one to one. Callers such as the
     * tv_sure handler can therefore set URLs on it without changing the search result.
     */
    private ScDiscBean searchBeanToScDiscBean(RespScSearchListBean respScSearchListBean) {
        ScDiscBean bean = new ScDiscBean();
        bean.setDirCode(respScSearchListBean.getDirCode());
        bean.setDiscId(respScSearchListBean.getDiscId());
        bean.setFileExt(respScSearchListBean.getFileExt());
        bean.setFileId(respScSearchListBean.getFileId());
        bean.setFileName(respScSearchListBean.getFileName());
        bean.setFilePath(respScSearchListBean.getFilePath());
        bean.setFileSize(respScSearchListBean.getFileSize());
        bean.setPicUrl(respScSearchListBean.getPicUrl());
        bean.setTypeId(respScSearchListBean.getTypeId());
        bean.setTypeListId(respScSearchListBean.getTypeListId());
        bean.setUpdateTime(respScSearchListBean.getUpdateTime());
        return bean;
    }

    /**
     * Runs on the main thread and closes this screen whenever an EventFinishAllScActivity is
     * posted, including the one sent by the confirm button here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFinishFolder(EventFinishAllScActivity eventFinishAllScActivity) {
        finish();
    }
}
