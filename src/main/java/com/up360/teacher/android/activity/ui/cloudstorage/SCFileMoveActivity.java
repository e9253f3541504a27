/*
 * Lets the user pick a destination folder for a list of school cloud-disk files passed in the
 * intent, then sends the move request and polls its progress. Each folder level is a new instance
 * of this activity. Entering a folder, going back or tapping a breadcrumb edits the shared
 * MyApplication.moveFolderList path and starts a fresh instance, finishing the current one. The
 * entry page (dirId "-1") shows the disc list from the presenter's index call. Folder pages first
 * get a valid STS token, cached per disc id through SpUtils, then load the folder's entries.
 * Presenter results come back through the anonymous ISchoolCloudStorageView, which refreshes lists
 * or, on a successful move, closes the cloud pages and opens the file list at the destination.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.cloudstorage.DirHeadAdapter;
import com.up360.teacher.android.activity.adapter.cloudstorage.SCFileItemMoveAdapter;
import com.up360.teacher.android.activity.adapter.cloudstorage.SCRootDirAdapter;
import com.up360.teacher.android.activity.interfaces.ISchoolCloudStorageView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.RequestAfterFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RespCloudDiskHeartBeatResult;
import com.up360.teacher.android.bean.cloudstorage.RespScBaseInfoBean;
import com.up360.teacher.android.bean.cloudstorage.RespScDiscListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScFolderListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScIndexBean;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.cloudstorage.intent.IntentFolder;
import com.up360.teacher.android.bean.event.EventFinishAllSCFileMove;
import com.up360.teacher.android.bean.event.EventFinishAllScActivity;
import com.up360.teacher.android.bean.event.EventFinishSCFileMove;
import com.up360.teacher.android.presenter.SchoolCloudStoragePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolCloudStoragePresenter;
import com.up360.teacher.android.utils.SpUtils;
import com.up360.teacher.android.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学校云盘文件移动
 */
public class SCFileMoveActivity extends BaseActivity {

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null until that
     * call has run.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.sub_title_bar_text)
    TextView subTitleBarText;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.title_bar_back_btn)
    Button titleBarBackBtn;
    @BindView(R.id.title_bar_right_btn)
    TextView titleBarRightBtn;
    @BindView(R.id.view_head_line)
    View viewHeadLine;
    @BindView(R.id.nsv_list)
    NestedScrollView nsvList;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_list_head_dir)
    RecyclerView rvListHeadDir;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_error_image)
    ImageView ivErrorImage;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.view_line_dir)
    View viewLineDir;
    @BindView(R.id.tv_new_folder)
    TextView tvNewFolder;
    @BindView(R.id.tv_move_here)
    TextView tvMoveHere;

    //移动文件的原目录id
    private String beforeDirId;
    //需要移动的文件列表
    private ArrayList<ScDiscBean> listMoveFileList;
    //文件夹列表用于筛选不能移动的操作
    private List<String> folderCodeList;

    //当前目录
    private IntentFolder mIntentFolder;
    //当前目录下的文件列表
    private List<ScDiscBean> listFileItem;
    /**
     * Breadcrumb data, copied from MyApplication.moveFolderList in initDirsViewData. It stays null
     * on the disc-list page, which eventFinishSCFileMove relies on.
     */
    private List<IntentFolder> listDirName;
    /**
     * Disc entries shown on the entry page. The list is created in initHardDiskList and filled in
     * indexSuccess, so it exists only on pages that went through initHardDiskList.
     */
    private List<RespScIndexBean.DiscListBean> listHardDiskItem;
    /**
     * Stays null until initFileList runs. getStsTokenByBucketSuccess tests it so a token callback
     * does not rebuild a page that is already set up.
     */
    private SCFileItemMoveAdapter mSCFileItemAdapter;
    private SCRootDirAdapter mSCHardDiskAdapter;
    private DirHeadAdapter mDirHeadAdapter;
    /**
     * Token used by this page, either from the presenter callback or read back from SpUtils under
     * the current disc id.
     */
    private RespStsTokenBean mRespStsTokenBean;
    /**
     * Kept so showErrorInfoView can list the admin names from the index response.
     */
    private RespScIndexBean mRespScIndexBean;

    /**
     * Created in initData, before getIntentDataDeal issues the first request through it.
     */
    private ISchoolCloudStoragePresenter iSchoolCloudStoragePresenter;
    /**
     * Callback sink for the presenter: every request made here reports its result to one of these
     * methods.
     */
    private ISchoolCloudStorageView iSchoolCloudStorageView = new ISchoolCloudStorageView() {
        /**
         * 获取文件存储所需sts凭证
         */
        @Override
        public void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean) {
            super.getStsTokenByBucketSuccess(respStsTokenBean);
            mRespStsTokenBean = respStsTokenBean;
            if (mIntentFolder.getDiscId() != "-1") {
                //如果不是主页面则在存储文件列表时，针对文件列表生效
                SpUtils.putObject(mIntentFolder.getDiscId(), mRespStsTokenBean);
                LogUtils.e(mIntentFolder.getDiscId() + "------------------" + mSCFileItemAdapter);
                // The list is built only when no file adapter exists yet. A token that arrives
                // after the page is set up is still cached but does not recreate the adapter.
                if (mSCFileItemAdapter == null) {
                    initFileListData(mRespStsTokenBean);
                }
            }
            LogUtils.e(respStsTokenBean.toString());
        }

        /**
         * 获取文件存储接口入口信息
         */
        @Override
        public void getBaseInfoSuccess(RespScBaseInfoBean respScBaseInfoBean) {
            super.getBaseInfoSuccess(respScBaseInfoBean);
        }

        /**
         * 获取根盘符索引信息
         */
        @Override
        public void indexSuccess(RespScIndexBean respScIndexBean) {
            super.indexSuccess(respScIndexBean);
            mRespScIndexBean = respScIndexBean;
            // Admin names are joined with a leading slash each, and the first slash is stripped
            // later. For example, ["Li", "Wang"] becomes "/Li/Wang" and then "Li/Wang". In the
            // HTML case showErrorInfoView builds this text itself, so the content argument is not
            // what gets displayed.
            String path = "";
            if (mRespScIndexBean != null && mRespScIndexBean.getAdminList() != null) {
                for (String user : mRespScIndexBean.getAdminList()) {
                    path = path + "/" + user;
                }
            }
            if (mRespScIndexBean != null && mRespScIndexBean.getDiscList() != null
                    && mRespScIndexBean.getDiscList().size() > 0) {
                listHardDiskItem.addAll(mRespScIndexBean.getDiscList());
                rvListHeadDir.setVisibility(View.VISIBLE);//设置头部信息列表可见
                viewLineDir.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                // A single readable disc skips the disc list. The path is reset to that disc
                // alone, with no "-1" root entry, and its root folder "0" is opened in this same
                // instance. mIntentFolder is replaced, so a later move targets that disc root. A
                // single disc without viewFlag "1" shows the no-permission view instead.
                if (listHardDiskItem.size() == 1) {
                    if ("1".equals(listHardDiskItem.get(0).getViewFlag())) {
                        MyApplication.moveFolderList.clear();
                        IntentFolder intentFolder = new IntentFolder("0", listHardDiskItem.get(0).getDiscId(), false);
                        intentFolder.setFolderName(listHardDiskItem.get(0).getDiscName());
                        intentFolder.setDiscPath(listHardDiskItem.get(0).getDiscPath());
                        MyApplication.moveFolderList.add(intentFolder);
                        mIntentFolder = intentFolder;
                        initFileList();//初始化FileList页面
                        updateFileList();//更新文件列表
                        initDirsViewData();
                    } else {
                        //展示无数据和权限控制
                        showErrorInfoView(R.drawable.empty_sc_no_permission, path.replaceFirst("/", ""), true);
                    }
                } else {
                    // With two or more discs the user chooses one. updateHardDiskList clears the
                    // path and shows the entries added just above.
                    updateHardDiskList();//更新硬盘列表
                }
            } else {
                rvListHeadDir.setVisibility(View.GONE);//隐藏头部信息列表
                viewLineDir.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                rvList.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                //展示无数据和权限控制
                showErrorInfoView(R.drawable.empty_sc_no_permission, path.replaceFirst("/", ""), true);
            }
        }

        /**
         * 获取文件列表
         */
        @Override
        public void fileListSuccess(RespScDiscListBean respScDiscListBean) {
            super.fileListSuccess(respScDiscListBean);
            LogUtils.e("------respScDiscListBeanResponseResult--------" + respScDiscListBean);
            // The list is cleared before refilling so repeated refreshes, such as after creating a
            // folder, do not duplicate entries.
            listFileItem.clear();
            if (respScDiscListBean != null) {
                List<ScDiscBean> list = respScDiscListBean.getFileList();
                // Entries whose dirCode matches a folder being moved are dropped, so the user
                // cannot open or move into one of the folders being moved. If nothing being moved
                // is a folder, the response is shown unfiltered.
                if (folderCodeList != null && folderCodeList.size() > 0) {
                    for (ScDiscBean scDiscBean : list) {
                        if (!folderCodeList.contains(scDiscBean.getDirCode())) {
                            listFileItem.add(scDiscBean);
                        }
                    }
                } else {
                    listFileItem.addAll(list);
                }
            }
            if (listFileItem.size() > 0) {
                rvList.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            } else {
                rvList.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                showErrorInfoView(R.drawable.empty_sc_folder, "文件夹空空如也，快来上传文件吧", false);
            }
            // The adapter must already exist. initFileList creates it before the first
            // updateFileList call.
            mSCFileItemAdapter.notifyDataSetChanged();
        }

        @Override
        public void createOrRenameFolderSuccess() {
            super.createOrRenameFolderSuccess();
            // Reloads the current folder so the newly created folder appears and can be entered.
            updateFileList();
        }

        @Override
        public void folderListSuccess(RespScFolderListBean respScFolderListBean) {
            super.folderListSuccess(respScFolderListBean);
        }

        @Override
        public void deleteFilesSuccess() {
            super.deleteFilesSuccess();
            updateFileList();
        }

        @Override
        public void moveFilesSuccess() {
            super.moveFilesSuccess();

            // The order matters. Other cloud-storage pages are told to close first. folderList is
            // then replaced with the move path so the opened SCFileListActivity starts at the
            // destination folder with refresh requested. Finally this page closes.
            EventBus.getDefault().post(new EventFinishAllScActivity());
            MyApplication.folderList.clear();
            MyApplication.folderList.addAll(MyApplication.moveFolderList);
            startActivity(new Intent(SCFileMoveActivity.this, SCFileListActivity.class)
                    .putExtra("intent_file_dir", mIntentFolder)
                    .putExtra("isNeedRefreshStorage", true));
            ToastUtils.showLong("移动成功");
            finish();
        }

        @Override
        public void uploadingTempSuccess() {
            super.uploadingTempSuccess();
        }

        @Override
        public void uploadingSuccess() {
            super.uploadingSuccess();
        }

        @Override
        public void abortUploadingSuccess() {
            super.abortUploadingSuccess();
        }

        @Override
        public void cloudDiskHeartBeatSuccess(RespCloudDiskHeartBeatResult respCloudDiskHeartBeatResult) {
            super.cloudDiskHeartBeatSuccess(respCloudDiskHeartBeatResult);
            if (respCloudDiskHeartBeatResult != null) {
                LogUtils.e(respCloudDiskHeartBeatResult.toString());
                // Polling continues while the server reports some files still pending. For
                // example, fileCount 3 with successCount 1 re-polls after 1000 ms using a new
                // random key, while 3 of 3, a fileCount of 0 or a null result stops it.
                if (respCloudDiskHeartBeatResult.getFileCount() != 0
                        && respCloudDiskHeartBeatResult.getFileCount() !=
                        respCloudDiskHeartBeatResult.getSuccessCount()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            iSchoolCloudStoragePresenter.cloudDiskHeartBeat("move",
                                    StringUtils.getRandomStringWithStartSuffix("move_", 45));
                        }
                    }, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_file_move);
        ButterKnife.bind(this);
        // Applies a StrictMode thread policy that permits everything, on any API level above
        // Gingerbread, before init runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        init();
    }

    /**
     * The back icon goes up one path level through onBackPressed. The right button ("取消", cancel)
     * closes only this page with a slide animation. The other two buttons act on the folder
     * currently shown.
     */
    @OnClick({R.id.iv_back, R.id.title_bar_right_btn, R.id.tv_new_folder, R.id.tv_move_here})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.title_bar_right_btn:
                overridePendingTransition(R.anim.slide_in_from_right_300, R.anim.slide_out_to_right_300);
                finish();
                break;
            case R.id.tv_new_folder:
                dialogCreateFolder(mIntentFolder.getDiscPath());
                break;
            case R.id.tv_move_here:
                moveList();
                break;
        }
    }

    /**
     * Closes pages at least as deep as the current path. For example, with a path of 3 entries, a
     * page whose breadcrumb holds 2 stays open and one holding 3 closes. The disc-list page has a
     * null breadcrumb, so it closes only when the path is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFinishSCFileMove(EventFinishSCFileMove eventFinishSCFileMove) {
        //目录层级不深于当前记录的移动页，或记录已清空时结束本页
        if ((listDirName != null && listDirName.size() >= MyApplication.moveFolderList.size())
                || MyApplication.moveFolderList.size() == 0) {
            finish();
        }
        LogUtils.e(listDirName + "------------eventFinishSCFileMove------------" + MyApplication.moveFolderList.size());
    }

    /**
     * Closes this page unconditionally, whatever its depth.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFinishAllSCFileMove(EventFinishAllSCFileMove eventFinishSCFileMove) {
        finish();
    }

    @Override
    protected void initData() {
        // The presenter must exist before getIntentDataDeal, which immediately calls index or
        // getStsTokenByBucket through it.
        iSchoolCloudStoragePresenter = new SchoolCloudStoragePresenterImpl(context, iSchoolCloudStorageView);
        getIntentDataDeal();
        titleBarBackBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This page sends itself no messages to handle.
        return false;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void loadViewLayout() {
        // Title bar setup: the head line is hidden and the black back icon is shown, with a green
        // right-hand cancel text.
        viewHeadLine.setVisibility(View.GONE);
        ivBack.setImageResource(R.drawable.back);
        ivBack.setColorFilter(ContextCompat.getColor(context, R.color.black));
        ivBack.setVisibility(View.VISIBLE);
        titleBarRightBtn.setText("取消");
        titleBarRightBtn.setTextColor(ContextCompat.getColor(context, R.color.f14bf5c));
    }

    /**
     * Asks for the entries of the current folder. The answer arrives in fileListSuccess, which
     * filters and shows them.
     */
    private void updateFileList() {
        iSchoolCloudStoragePresenter.fileList(mIntentFolder.getDirId(),
                mIntentFolder.getDiscId(), "0");
    }

    /**
     * 更新头部信息列表
     */
    private void initDirsViewData() {
        llBottom.setVisibility(View.VISIBLE);
        rvListHeadDir.setVisibility(View.VISIBLE);//设置头部信息列表可见
        viewLineDir.setVisibility(View.VISIBLE);
        //头部目录信息
        listDirName = new ArrayList<>();
        listDirName.addAll(MyApplication.moveFolderList);
        mDirHeadAdapter = new DirHeadAdapter(R.layout.item_sc_dir_head, listDirName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvListHeadDir.setLayoutManager(linearLayoutManager);
        rvListHeadDir.setAdapter(mDirHeadAdapter);
        // Scrolling is deferred 200 ms so the last crumb, the folder currently shown, is brought
        // into view after the adapter has been attached.
        rvListHeadDir.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvListHeadDir.scrollToPosition(listDirName.size() - 1);
            }
        }, 200);
        mDirHeadAdapter.notifyDataSetChanged();
        mDirHeadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping the last crumb does nothing. An earlier crumb cuts the path after it and
                // reopens that level with a right slide. For example, path [root, discA, f1, f2]
                // tapped at position 1 becomes [root, discA] and opens discA.
                if (position < MyApplication.moveFolderList.size() - 1) {
                    MyApplication.moveFolderList.clear();
                    MyApplication.moveFolderList.addAll(listDirName.subList(0, position + 1));
                    startSelfActivity(MyApplication.moveFolderList.get(MyApplication.moveFolderList.size() - 1), true);
                }
            }
        });
    }

    /**
     * 初始化硬盘列表
     */
    private void initHardDiskList() {
        rvListHeadDir.setVisibility(View.GONE);//隐藏头部目录列表
        viewLineDir.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        rvList.setVisibility(View.VISIBLE);
        // Builds the disc-list adapter over an empty list. indexSuccess fills it later, and
        // updateHardDiskList refreshes it.
        listHardDiskItem = new ArrayList<>();
        mSCHardDiskAdapter = new SCRootDirAdapter(R.layout.item_sc_root_dir, listHardDiskItem);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mSCHardDiskAdapter);
        mSCHardDiskAdapter.addChildClickViewIds(R.id.ll_file);
        mSCHardDiskAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The path is rebuilt from scratch on each disc tap. Even a tap that is then
                // rejected leaves the path empty.
                MyApplication.moveFolderList.clear();
                if (view.getId() == R.id.ll_file) {
                    //盘符
                    if ("1".equals(listHardDiskItem.get(position).getViewFlag())) {
                        // Discs whose space size is zero or less are ignored. For example, "0.00"
                        // or "0" compares as not greater than 0.00, so nothing opens.
                        BigDecimal totalSize = new BigDecimal(listHardDiskItem.get(position).getSpaceSize());
                        if (totalSize.compareTo(new BigDecimal("0.00")) <= 0) {
                            return;
                        }
                        // The pseudo root ("-1", "-1", named 我的云盘) goes first so back navigation
                        // and breadcrumbs can return to the disc list. The disc root folder "0"
                        // follows it.
                        IntentFolder baseIntentFolder = new IntentFolder("-1", "-1", false);
                        baseIntentFolder.setFolderName("我的云盘");
                        baseIntentFolder.setDiscPath("");
                        if (!MyApplication.moveFolderList.contains(baseIntentFolder)) {
                            MyApplication.moveFolderList.add(baseIntentFolder);
                        }
                        IntentFolder intentFolder = new IntentFolder("0", listHardDiskItem.get(position).getDiscId(), false);
                        intentFolder.setFolderName(listHardDiskItem.get(position).getDiscName());
                        intentFolder.setDiscPath(listHardDiskItem.get(position).getDiscPath());
                        if (!MyApplication.moveFolderList.contains(intentFolder)) {
                            MyApplication.moveFolderList.add(intentFolder);
                        }
                        startSelfActivity(intentFolder, false);
                    } else {
                        ToastUtils.showShort("没有该盘的访问权限，请联系管理员");
                    }
                }
            }
        });
    }

    /**
     * 更新硬盘列表
     */
    private void updateHardDiskList() {
        // The disc list is the top level, so the shared path is emptied here.
        rvListHeadDir.setVisibility(View.GONE);//隐藏头部目录列表
        viewLineDir.setVisibility(View.GONE);
        MyApplication.moveFolderList.clear();
        llBottom.setVisibility(View.GONE);
        mSCHardDiskAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化文件列表
     */
    private void initFileList() {
        rvListHeadDir.setVisibility(View.VISIBLE);//设置头部信息列表可见
        viewLineDir.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
        // Each call creates a new list and adapter and replaces whatever adapter rvList had. In
        // the single-disc case that is the disc adapter.
        listFileItem = new ArrayList<>();
        mSCFileItemAdapter = new SCFileItemMoveAdapter(R.layout.item_sc_file_move, listFileItem);
        mSCFileItemAdapter.setHasStableIds(true);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mSCFileItemAdapter);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        mSCFileItemAdapter.addChildClickViewIds(R.id.ll_file);
        mSCFileItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_file) {
                    //文件夹点击
                    if (SCFileUtils.typeIsFolder(listFileItem.get(position).getFileExt())) {
                        IntentFolder intentFolder1 = new IntentFolder(listFileItem.get(position).getFileId(),
                                listFileItem.get(position).getDiscId(), false);
                        if (!MyApplication.moveFolderList.contains(intentFolder1)) {
                            intentFolder1.setFolderName(listFileItem.get(position).getFileName());
                            intentFolder1.setDiscPath(listFileItem.get(position).getFilePath());
                            MyApplication.moveFolderList.add(intentFolder1);
                            startSelfActivity(intentFolder1, false);
                        }
                    }
                }
            }
        });
    }

    private void getIntentDataDeal() {
        // The move list is required: it is iterated right away and its size goes into the title.
        // Its folder entries supply the dirCodes that fileListSuccess filters out.
        listMoveFileList = (ArrayList<ScDiscBean>) getIntent().getSerializableExtra("intent_move_file_list");
        mIntentFolder = (IntentFolder) getIntent().getSerializableExtra("intent_file_dir");
        beforeDirId = getIntent().getStringExtra("beforeDirId");
        //过滤不能选择的目录
        folderCodeList = new ArrayList<>();
        for (ScDiscBean f : listMoveFileList) {
            if (SCFileUtils.typeIsFolder(f.getFileExt())) {
                folderCodeList.add(f.getDirCode());
            }
        }
        LogUtils.e(mIntentFolder.toString() + "-----getIntentDataDeal--------" + listMoveFileList.toString());
        setTitleText("移动 " + listMoveFileList.size() + " 个文件");
        // A dirId of "-1" marks the entry page, which lists discs through the index request. Any
        // other folder goes straight to token checking and file loading.
        if (mIntentFolder.getDirId().equals("-1")) {
            initHardDiskList();//初始化硬盘页面
            iSchoolCloudStoragePresenter.index(true);
            MyApplication.moveFolderList.clear();
        } else {
            //初始化文件列表
            initFileListData(mRespStsTokenBean);
        }
    }

    /**
     * On a fresh instance the field passed in from getIntentDataDeal is still null, so the token
     * cached under the disc id is tried. If it is missing or expired according to
     * SCOssUtils.isOssValid, a new token is requested. That request's callback caches the token
     * and comes back here.
     */
    private void initFileListData(RespStsTokenBean respStsTokenBean) {
        if (respStsTokenBean != null) {
            mRespStsTokenBean = respStsTokenBean;
        } else {
            mRespStsTokenBean = (RespStsTokenBean) SpUtils.getObject(mIntentFolder.getDiscId());
        }
        LogUtils.e("==========initFileListData==============" + mRespStsTokenBean);
        if (mRespStsTokenBean != null && SCOssUtils.isOssValid(mRespStsTokenBean.getExpiration())) {
            initFileList();//初始化FileList页面
            updateFileList();//更新文件列表
            initDirsViewData();
        } else {
            //凭证无效时重新获取
            iSchoolCloudStoragePresenter.getStsTokenByBucket("", mIntentFolder.getDiscId(), true);
        }
    }

    /**
     * 展示无权限或者文件空的页面样式
     */
    private void showErrorInfoView(int resId, String content, boolean isHtmlContent) {
        // With isHtmlContent true the text is always the no-permission sentence with the admin
        // path in green, and the bottom bar is made invisible. Otherwise the given content is
        // shown as plain text.
        llEmpty.setVisibility(View.VISIBLE);
        ivErrorImage.setImageResource(resId);
        String path = "";
        if (mRespScIndexBean != null && mRespScIndexBean.getAdminList() != null) {
            for (String user : mRespScIndexBean.getAdminList()) {
                path = path + "/" + user;
            }
        }
        if (isHtmlContent) {
            llBottom.setVisibility(View.INVISIBLE);
            tvErrorMsg.setText(Html.fromHtml("还没有权限哦，快去联系管理员<font color=\"#14bf5c\">"
                    + path.replaceFirst("/", "")
                    + "</font>吧"));
        } else {
            tvErrorMsg.setText(content);
        }
    }

    /**
     * The same move list and source folder id are forwarded so every level keeps the selection.
     * This page finishes so only one move page stays on the back stack. rightSlide is used for
     * backward moves.
     */
    private void startSelfActivity(IntentFolder intentFolder, boolean rightSlide) {
        startActivity(new Intent(this, SCFileMoveActivity.class)
                .putExtra("intent_file_dir", intentFolder)
                .putExtra("intent_move_file_list", listMoveFileList)
                .putExtra("beforeDirId", beforeDirId));
        if (rightSlide) {
            overridePendingTransition(R.anim.slide_in_from_right_300, R.anim.slide_out_to_right_300);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Pops the current level and reopens the new top of the path. For example, [root, discA,
        // f1] reopens discA. When the pop leaves the path empty, as from the disc list or a
        // single-disc root, the page just closes.
        if (MyApplication.moveFolderList.size() > 0) {
            MyApplication.moveFolderList.remove(MyApplication.moveFolderList.size() - 1);
        }
        if (MyApplication.moveFolderList.size() > 0) {
            startSelfActivity(MyApplication.moveFolderList.get(MyApplication.moveFolderList.size() - 1), true);
        } else {
            finish();
        }
    }

    private void moveList() {
        // Nothing is sent before a destination folder is known.
        if (mIntentFolder == null) {
            return;
        }
        LogUtils.e("----------moveList------------" + mIntentFolder.toString());

        RequestBeforeFileInfo beforeFileInfo = new RequestBeforeFileInfo();
        String code = listMoveFileList.get(0).getDirCode();
        if (code.lastIndexOf("_") > 0) {
            code.substring(code.lastIndexOf("_") + 1);
        } else {
            code.equals(listMoveFileList.get(0).getDiscId());
        }
        // The source disc comes from the first moved item only, so the list must be non-empty and
        // its items must share one disc. The source folder is the id passed in as beforeDirId.
        beforeFileInfo.setDirId(beforeDirId);
        beforeFileInfo.setDiscId(listMoveFileList.get(0).getDiscId());

        RequestAfterFileInfo afterFileInfo = new RequestAfterFileInfo();
        // The destination is the folder currently shown. Each moved item is sent as its file id
        // and extension.
        afterFileInfo.setAfterDirId(mIntentFolder.getDirId());
        afterFileInfo.setAfterDiscId(mIntentFolder.getDiscId());
        ArrayList<RequestFileInfo> fileList = new ArrayList<>();
        for (ScDiscBean scDiscBean : listMoveFileList) {
            RequestFileInfo fileInfo = new RequestFileInfo();
            fileInfo.setFileId(scDiscBean.getFileId());
            fileInfo.setFileExt(scDiscBean.getFileExt());
            fileList.add(fileInfo);
        }
        iSchoolCloudStoragePresenter.moveFiles(beforeFileInfo, fileList, afterFileInfo);
        // Polling starts right after the move request. cloudDiskHeartBeatSuccess keeps re-polling
        // until the counts match.
        iSchoolCloudStoragePresenter.cloudDiskHeartBeat("move",
                StringUtils.getRandomStringWithStartSuffix("move_", 45));
    }

    /**
     * 新建文件夹
     */
    private void createFolder(String newName, String parentPath) {
        if (mIntentFolder == null) {
            return;
        }
        LogUtils.e("----------createOrRenameFolder------------" + mIntentFolder.toString());
        // The new folder is created in the current folder. Its path is the parent path plus the
        // name, so parent "/docs" and name "New" give "/docs/New". On success,
        // createOrRenameFolderSuccess reloads the list.
        iSchoolCloudStoragePresenter.createOrRenameFolder(mIntentFolder.getDiscId(), mIntentFolder.getDirId(),
                newName, "0", parentPath + "/" + newName, true);
    }

    /**
     * 新建文件夹的dialog
     */
    private void dialogCreateFolder(final String parentPath) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setShowType(5);
        final View view = inflater.inflate(R.layout.dialog_prompt_content_edit, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        final EditText editText = (EditText) view.findViewById(R.id.et_content);
        // The suggested name is derived from the current entries, so listFileItem must already
        // exist. Input is capped at 20 characters.
        editText.setText(SCUtils.getNewFolderName(listFileItem));
        editText.setHint("最多20个字");
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)
        });
        tvTitle.setText("新建文件夹");
        builder.setContentView(view);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(20)
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Confirm ("确定") is wired through the negative-button slot and cancel ("取消") through the
        // positive one. Confirming creates the folder with the text exactly as typed and closes
        // the dialog.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                createFolder(editText.getText().toString(), parentPath);
                dialogInterface.dismiss();
            }
        }, 4);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, 5);
        final PromptDialog promptDialog = builder.create();
        // After 100 ms the whole suggested name is selected and the soft keyboard opened, so
        // typing replaces it. The delay gives the dialog, shown just below, time to appear.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                editText.setSelection(editText.getText().length());
                editText.setSelectAllOnFocus(true);
                editText.selectAll();
                KeyboardUtils.showSoftInput(editText);
            }
        }, 100);
        promptDialog.show();
    }
}
