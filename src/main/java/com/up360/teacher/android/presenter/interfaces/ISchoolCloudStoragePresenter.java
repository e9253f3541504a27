package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.cloudstorage.RequestAfterFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeUploadFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestFileInfo;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;

import java.util.ArrayList;
import java.util.List;

public interface ISchoolCloudStoragePresenter {


	/**
	 * 心跳方法
	 *
	 * @param userId
	 */
	public void cloudDiskHeartBeat(String num, String userId);

	/**
	 * 获取存储信息
	 */
	public void getBaseInfo();

	/**
	 * 首页
	 */

	public void index(boolean isPush);


	/**
	 * 列表
	 *
	 * @param folderId
	 * @param keyword
	 */
	public void fileList(String userId, String folderId, String keyword);


	/**
	 * 搜索
	 *
	 * @param title
	 */
	public void searchList(String title);

	/**
	 * 公司列表
	 *
	 * @param userId
	 * @param orderBy
	 */

	public void folderList(String userId, String[] orderBy);


	/**
	 * 上传 1.生成bucket 名称
	 */

	public void uploading(String shareId, String fileId);

	public void uploadingHeartBeat(String fileId, String bucketId);

	/**
	 * 获取网盘临时 id 路径
	 */
	public void getTypeListIdConfig();

	/**
	 * 获取阿里云配置信息 并刷新资料库
	 */
	public void getStsTokenByBucket(String shareId, String userId, boolean isAsynOpera);


	/**
	 * 保存上传的信息
	 */
	public void uploadingTemp(String userId, String shareId, ArrayList<RequestBeforeUploadFileInfo> beanList);

	public void downloading(String userId, ArrayList<RequestFileInfo> beanList);

	/**
	 * 获取下载记录
	 */
	public void getDownLoadRecord(String userId);

	public void deleteDownLoadRecord(String[] ids);

	/**
	 * 删除文件
	 */
	public void deleteFiles(String userId, List<ScDiscBean> scDiscBeans);


	public void abortUploading(ArrayList<String> folderIdList);


	public void fileReName(String userId, String fileName);
	/**
	 * 创建文件夹
	 */
	public void createOrRenameFolder(String user, String userId, String folderName, String bucket, String folderId, boolean isCreateFolder);

	/**
	 * 移动文件
	 * @param source
	 * @param bucket
	 */
	void moveFiles(RequestBeforeFileInfo source, List<RequestFileInfo> bucket,RequestAfterFileInfo target);
}
