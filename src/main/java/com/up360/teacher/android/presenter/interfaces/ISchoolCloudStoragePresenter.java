/*
 * Declares the school cloud-disk requests. These cover heartbeats, storage info and the home
 * index, file listing, search and folder choice. The upload steps start from a local path and MD5,
 * heartbeat by upload id, fetch a storage token, save the uploaded file records and abort by path.
 * It also covers downloads and their records, deleting, renaming, creating or renaming folders,
 * and moving files between locations.
 */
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
	 * @param guid
	 */
	public void cloudDiskHeartBeat(String moduleCode, String guid);

	/**
	 * 获取存储信息
	 */
	public void getBaseInfo();

	/**
	 * 首页
	 */

	public void index(boolean isShowLoading);


	/**
	 * 列表
	 *
	 * @param discId
	 * @param sortType
	 */
	public void fileList(String dirId, String discId, String sortType);


	/**
	 * 搜索
	 *
	 * @param searchKey
	 */
	public void searchList(String searchKey);

	/**
	 * 公司列表
	 *
	 * @param dirId
	 * @param chooseDirs
	 */

	public void folderList(String dirId, String[] chooseDirs);


	/**
	 * 上传 1.生成bucket 名称
	 */

	public void uploading(String filePath, String fileMd5);

	/**
	 * Takes the same local path as uploading, plus the upload id, for an upload in progress.
	 */
	public void uploadingHeartBeat(String filePath, String uploadId);

	/**
	 * 获取网盘临时 id 路径
	 */
	public void getTypeListIdConfig();

	/**
	 * 获取阿里云配置信息 并刷新资料库
	 */
	public void getStsTokenByBucket(String moduleCode, String subId, boolean isShowDialog);


	/**
	 * 保存上传的信息
	 */
	public void uploadingTemp(String discId, String dirId, ArrayList<RequestBeforeUploadFileInfo> filesBoList);

	/**
	 * Takes the disc id together with the files to fetch from it.
	 */
	public void downloading(String discId, ArrayList<RequestFileInfo> fileList);

	/**
	 * 获取下载记录
	 */
	public void getDownLoadRecord(String userId);

	/**
	 * Takes record ids, not file ids.
	 */
	public void deleteDownLoadRecord(String[] downIdList);

	/**
	 * 删除文件
	 */
	public void deleteFiles(String discId, List<ScDiscBean> fileList);


	/**
	 * Names the uploads to abort by their local file paths.
	 */
	public void abortUploading(ArrayList<String> filePathList);


	/**
	 * Renames a single file by id; folders go through createOrRenameFolder.
	 */
	public void fileReName(String fileId, String fileName);
	/**
	 * 创建文件夹
	 */
	public void createOrRenameFolder(String discId, String pid, String dirName, String modifyDirId, String filePath, boolean isCreate);

	/**
	 * 移动文件
	 * @param beforeFileModel
	 * @param fileList
	 */
	void moveFiles(RequestBeforeFileInfo beforeFileModel, List<RequestFileInfo> fileList,RequestAfterFileInfo afterFileModel);
}
