/*
 * Lets a teacher browse a tree of resource folders, one folder per instance of this screen, and
 * pick up to maxCanSelectSize files. The breadcrumb path lives in MyApplication.folderList and the
 * picked files in MyApplication.resourceFileItemBeanList, both shared by every open instance.
 * Opening a folder appends to the path and starts a new instance with that folder and the limit as
 * extras. A screen started without a folder extra is the root and resets both shared lists.
 * Closing goes through EventFinishResourceActivity, which carries folder ids: each instance whose
 * mFolderId is in the list drops its picks and finishes.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.cloudstorage.DirHeadAdapter;
import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.intent.IntentFolder;
import com.up360.teacher.android.bean.event.offlinehomework.EventFinishResourceActivity;
import com.up360.teacher.android.bean.event.offlinehomework.EventFinishSelectSourceList;
import com.up360.teacher.android.bean.offlinehomwork.ResourceFileItemBean;
import com.up360.teacher.android.bean.offlinehomwork.ResourceFileListBean;
import com.up360.teacher.android.presenter.OfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOfflineHomeworkPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourceFileListActivity extends BaseActivity {

    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_bottom_homework)
    LinearLayout llBottomHomework;

    /**
     * Snapshot of MyApplication.folderList taken when this screen was built, feeding the
     * breadcrumb strip; each entry's discPath must parse as a long folder id.
     */
    private List<IntentFolder> listDirName;
    private DirHeadAdapter mDirHeadAdapter;
    @BindView(R.id.rv_list_head_dir)
    RecyclerView rvListHeadDir;
    @BindView(R.id.view_line_dir)
    View viewLineDir;

    private ResourceFileAdapter mResourceFileAdapter;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_error_image)
    ImageView ivErrorImage;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.nsv_list)
    NestedScrollView nsvList;

    /**
     * Default limit, replaced by the intent extra in initData and passed on to every child screen,
     * so one limit holds for the whole tree.
     */
    private int maxCanSelectSize = 9;

    /**
     * Backing list of mResourceFileAdapter; it is cleared and refilled on each successful fetch,
     * so it only ever holds the current folder's items.
     */
    private List<ResourceFileItemBean> listFileItem;

    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.sub_title_bar_text)
    TextView subTitleBarText;
    @BindView(R.id.title_bar_back_btn)
    Button titleBarBackBtn;
    @BindView(R.id.title_bar_right_btn)
    TextView titleBarRightBtn;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_bar_noitce_next_img)
    ImageView titleBarNoitceNextImg;
    @BindView(R.id.title_bar_noitce_next_btn)
    RelativeLayout titleBarNoitceNextBtn;
    @BindView(R.id.title_bar_noitce_last_img)
    ImageView titleBarNoitceLastImg;
    @BindView(R.id.title_bar_noitce_last_btn)
    RelativeLayout titleBarNoitceLastBtn;
    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;
    @BindView(R.id.title_bar_right_view_left)
    ImageView titleBarRightViewLeft;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.view_head_line)
    View viewHeadLine;

    /**
     * Folder shown by this screen; a null extra makes it the root with discPath "0".
     */
    private IntentFolder intentFolder;
    private ResourceFileListBean mResourceFileListBean;


    /**
     * Builds the horizontal breadcrumb strip from the shared path and scrolls it to the last crumb
     * (this folder) after a 200 ms delay.
     */
    private void initDirsViewData() {
        listDirName = new ArrayList<>();
        LogUtils.e("------------" + MyApplication.folderList.size());
        listDirName.addAll(MyApplication.folderList);

        mDirHeadAdapter = new DirHeadAdapter(R.layout.item_sc_dir_head, listDirName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ResourceFileListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvListHeadDir.setLayoutManager(layoutManager);
        rvListHeadDir.setAdapter(mDirHeadAdapter);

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
                // Tapping the last crumb, which is the current folder, does nothing; the bound
                // uses the shared list's size, not listDirName's.
                if (position >= MyApplication.folderList.size() - 1) {
                    return;
                }
                // The shared path is rebuilt to entries 0..position. The finish handler does not
                // touch folderList, so this rebuild is the only thing that trims it. Example: path
                // [root, A, B], tap position 1 (A): B's id is posted, B's screen finishes, and
                // folderList becomes [root, A].
                MyApplication.folderList.clear();
                ArrayList<Long> folders = new ArrayList<>();
                List<IntentFolder> finishFolder = new ArrayList<>();
                finishFolder.addAll(listDirName.subList(position + 1, listDirName.size()));

                if (CollectionUtils.isNotEmpty(finishFolder)) {
                    for (IntentFolder folder : finishFolder) {
                        folders.add(Long.parseLong(folder.getDiscPath()));
                    }
                    EventBus.getDefault().post(new EventFinishResourceActivity(folders));
                }
                LogUtils.e(listDirName.subList(0, position + 1).toString() + "-----1------" + position);
                LogUtils.e(listDirName.subList(position + 1, listDirName.size()).toString() + "-----2------" + position);
                MyApplication.folderList.addAll(listDirName.subList(0, position + 1));
            }
        });
    }

    /**
     * Opens a child instance of this screen with the chosen folder and the same selection limit.
     */
    private void startSelfActivity(IntentFolder intentFolders) {
        Intent intent = new Intent(ResourceFileListActivity.this, ResourceFileListActivity.class);
        intent.putExtra("intent_file_dir", intentFolders).putExtra("maxCanSelectSize", maxCanSelectSize);
        startActivity(intent);
    }

    private void initFileList() {
        listFileItem = new ArrayList<>();
        mResourceFileAdapter = new ResourceFileAdapter(R.layout.item_resource_file_list, listFileItem);
        // With change animations turned off below, a row refreshed after a selection change is
        // redrawn in place instead of cross-fading.
        mResourceFileAdapter.setHasStableIds(true);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mResourceFileAdapter);
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) rvList.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        mResourceFileAdapter.addChildClickViewIds(R.id.ll_file, R.id.iv_status);
        mResourceFileAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @SingleClick
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // The limit is checked against the shared list, so picks from every folder level
                // count. Example: limit 9 with 9 files already picked in other folders shows the
                // toast and returns before addFolderId is called.
                if (viewId == R.id.iv_status) {
                    if (MyApplication.resourceFileItemBeanList.size() >= maxCanSelectSize) {
                        ToastUtils.showLong("最多可选择" + maxCanSelectSize + "个文件");
                        return;
                    }
                    mResourceFileAdapter.addFolderId(listFileItem.get(position), position);
                    updateSelectDataInfo();
                } else if (viewId == R.id.ll_file) {
                    // Folder rows open a child screen; all other rows are treated like a tap on
                    // the status icon.
                    boolean folder = SCFileUtils.typeIsFolder(listFileItem.get(position).getFileExt());
                    if (folder) {
                        IntentFolder folderIntent = new IntentFolder(String.valueOf(listFileItem.get(position).getFolderId()), String.valueOf(listFileItem.get(position).getFileId()), true);
                        // If an equal IntentFolder is already in the path, nothing opens, which
                        // stops a repeated tap from pushing the same folder twice.
                        if (!MyApplication.folderList.contains(folderIntent)) {
                            folderIntent.setFolderName(listFileItem.get(position).getFolderName());
                            // discPath is set to the folder id because the child screen parses it
                            // into its own mFolderId.
                            folderIntent.setDiscPath(String.valueOf(listFileItem.get(position).getFolderId()));
                            MyApplication.folderList.add(folderIntent);
                            startSelfActivity(folderIntent);
                        }
                        return;
                    } else {
                        if (MyApplication.resourceFileItemBeanList.size() >= maxCanSelectSize) {
                            ToastUtils.showLong("最多可选择" + maxCanSelectSize + "个文件");
                            return;
                        }
                        mResourceFileAdapter.addFolderId(listFileItem.get(position), position);
                        updateSelectDataInfo();
                    }
                }
            }
        });
    }

    /**
     * 更新已选中的数据
     */
    private void updateSelectDataInfo() {
        // The title shows the total picked across all folders; at zero the confirm button is made
        // unclickable and greyed.
        setTitleText("已选择" + MyApplication.resourceFileItemBeanList.size() + "个文件");
        if (MyApplication.resourceFileItemBeanList.size() == 0) {
            tvSure.setClickable(false);
            tvSure.setBackgroundResource(R.drawable.round_corner_bdc4cb_solid_radius24);
        } else {
            tvSure.setClickable(true);
            tvSure.setBackgroundResource(R.drawable.round_corner_green_solid_radius24);
        }
    }

    /**
     * Created in onCreate with iHomeworkOfflineView as the callback that receives fetch results.
     */
    private IOfflineHomeworkPresenter homeworkOfflinePresenter;
    private boolean isFromHomeWork = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_file_list);
        ButterKnife.bind(this);
        // Relaxes the main thread's StrictMode policy on versions above GINGERBREAD, so no disk or
        // network checks apply to this thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The presenter must exist before initData asks it for the file list.
        homeworkOfflinePresenter = new OfflineHomeworkPresenter(context, iHomeworkOfflineView);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
    }

    /**
     * Id of the folder shown here; 0 marks the root, which decides whether closing clears all
     * picks or only this screen's.
     */
    private long mFolderId = 0;

    @Override
    protected void initData() {
        // No folder extra means the tree is being entered from the top, so the shared path
        // restarts at the root crumb and earlier picks are dropped.
        maxCanSelectSize = getIntent().getIntExtra("maxCanSelectSize", 9);
        intentFolder = (IntentFolder) getIntent().getSerializableExtra("intent_file_dir");
        if (intentFolder == null) {
            intentFolder = new IntentFolder("", "", true);
            intentFolder.setFolderName("所有资源");
            intentFolder.setDiscPath("0");
            MyApplication.folderList.clear();
            MyApplication.folderList.add(intentFolder);
            MyApplication.resourceFileItemBeanList.clear();
        }

        mFolderId = Long.parseLong(intentFolder.getDiscPath());
        initDirsViewData();

        LogUtils.e(intentFolder.toString() + "========intentFolder========");
        updateSelectDataInfo();
        homeworkOfflinePresenter.getResourceFileList(mFolderId);
    }

    @Override
    protected void loadViewLayout() {
        // initFileList creates listFileItem and the adapter, which the fetch callback needs before
        // any result arrives.
        viewHeadLine.setVisibility(View.GONE);
        initFileList();
    }

    @Override
    public void onBackPressed() {
        dealBackEvent();
        super.onBackPressed();
    }

    /**
     * Pops this screen's crumb from the shared path and drops its picks: the root clears the whole
     * list, other screens remove only the entries in the adapter's fileIds.
     */
    private void dealBackEvent() {
        if (MyApplication.folderList.size() > 0) {
            MyApplication.folderList.remove(MyApplication.folderList.size() - 1);
        }
        if (mFolderId == 0) {
            MyApplication.resourceFileItemBeanList.clear();
        } else {
            MyApplication.resourceFileItemBeanList.removeAll(mResourceFileAdapter.fileIds);
        }
        finish();
    }

    /**
     * iv_back closes through dealBackEvent; title_bar_back_btn goes through onBackPressed;
     * title_bar_right_btn has no case and falls to default.
     */
    @SingleClick
    @OnClick({R.id.iv_back, R.id.title_bar_back_btn, R.id.title_bar_right_btn, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                dealBackEvent();
                break;
            case R.id.title_bar_back_btn:
                onBackPressed();
                break;
            case R.id.tv_sure:
                // The picks are posted first because the finish event that follows makes the root
                // screen clear the shared list, and ThreadMode.MAIN subscribers run during post
                // when it is called from the main thread.
                EventBus.getDefault().post(new EventFinishSelectSourceList(MyApplication.resourceFileItemBeanList));

                if (CollectionUtils.isNotEmpty(listDirName)) {
                    ArrayList<Long> folders = new ArrayList<>();
                    // Every folder in this screen's path is listed, so every screen down to this
                    // one is closed.
                    for (IntentFolder folder : listDirName) {
                        folders.add(Long.parseLong(folder.getDiscPath()));
                    }
                    EventBus.getDefault().post(new EventFinishResourceActivity(folders));
                    MyApplication.resourceFileItemBeanList.clear();
                }

                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Closes this screen when its folder id is among the posted ids and drops its picks the same
     * way dealBackEvent does, without touching the path; an empty or null list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFinishResourceActivity(EventFinishResourceActivity eventFinishResourceActivity) {

        if (CollectionUtils.isEmpty(eventFinishResourceActivity.getFolders())) {
            return;
        }

        // mFolderId is boxed to Long for contains, matching the Long ids built with
        // Long.parseLong.
        if (eventFinishResourceActivity.getFolders().contains(mFolderId)) {
            if (mFolderId == 0) {
                MyApplication.resourceFileItemBeanList.clear();
            } else {
                MyApplication.resourceFileItemBeanList.removeAll(mResourceFileAdapter.fileIds);
            }
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Receives presenter results; a success replaces the file list and redraws all rows.
     */
    private IOfflineHomeworkView iHomeworkOfflineView = new IOfflineHomeworkView() {
        /**
         * 获取资源文件列表成功
         */
        @Override
        public void onGetResourceFileListSuccess(ResourceFileListBean resourceListBean) {
            super.onGetResourceFileListSuccess(resourceListBean);

            mResourceFileListBean = resourceListBean;

            listFileItem.clear();
            listFileItem.addAll(mResourceFileListBean.getFileList());
            mResourceFileAdapter.notifyDataSetChanged();
        }
    };
}
