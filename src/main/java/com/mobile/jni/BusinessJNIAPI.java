package com.mobile.jni;

import android.net.ConnectivityManager;

import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.TDVideoFileInfo;
import com.mobile.opensdk.bean.GroupInfo;

/**
 * Every method here is native, so each call resolves to a C function found by the JNI naming rule:
 * package, class and method name joined with underscores, and each underscore inside the Java name
 * escaped as "_1". For example, buss_init resolves to
 * Java_com_mobile_jni_BusinessJNIAPI_buss_1init. Renaming a method, the class or the package
 * changes that symbol. Changing a parameter or return type changes the JNI descriptor. Unless the
 * library registers the method with RegisterNatives under a matching name and descriptor, the
 * first call then throws UnsatisfiedLinkError. Parameters typed Object accept any reference at
 * compile time, so no Java-side type check limits what reaches the native code.
 */
public class BusinessJNIAPI {

	/**
	 * This field is public and not final, so any caller can replace or clear it. Once it is set to
	 * null, the next GetInstance call builds a new object.
	 */
	public static BusinessJNIAPI instance;

	/**
	 * Creates the shared object on the first call and returns that same object on later calls. The
	 * class keeps the default public constructor, so other instances can still be made with new.
	 * No Java field exists apart from instance, so every instance reaches the same native
	 * functions and differs only in the receiver passed to them.
	 */
	public static BusinessJNIAPI GetInstance() {
		if (instance == null) {
			instance = new BusinessJNIAPI();
		}
		return instance;
	}

	/**
	 * 公共初始化函数。针对（普联、ali） 初始化
	 * 
	 * @param appKey
	 * @param appSecret
	 * @param cb
	 * @return int
	 */
	public native int buss_init(String appKey, String appSecret, Object cb);

	/**
	 * 公共初始化函数。针对（普联、ali） 反初始化
	 * 
	 * @return int
	 */
	public native int buss_logout();

	public native int buss_init_db(String dbRoot, String userId);

	public native int buss_initialize_native(
			ConnectivityManager aConnectivityManager, String cache);

	/**
	 * A jobject argument such as callback is a local reference that is valid only until the native
	 * method returns. Any later asynchronous use of it on the native side needs a global reference
	 * taken during the call.
	 */
	public native int buss_init_ex(String methodType, String token,
			String sessionId, int areaCode, Object callback);

	/**
	 * The result is a jlong. Keep it in a long, because narrowing to int drops the high 32 bits:
	 * 0x100000005L becomes 5.
	 */
	public native long buss_get_user_by_connectinfo(int connect_type,
			String connect_url, Object cb);

	public native int buss_init_pro_sdk(Object cb);

	public native int buss_set_app_key(String akey, String key);

	public native int buss_modify_sdk_config(int areadcode);

	public native void buss_set_area_code(int areadcode);

	public native int buss_get_last_error_code();

	public native int buss_net_change_notify(int networkType);

	public native void buss_set_ip_type(int iptype);

	/**
	 * 设置日志配置
	 * 
	 * @param flag
	 * @param areaType
	 * @return int
	 */
	public native int buss_sdk_set_log_config(int flag,int areaType);

	/**
	 ** 注册服务器，请求的信息内容包括：用户名、密码、邮箱（email和phone选一个即可）。
	 * 
	 * @param username
	 * @param password
	 * @param accounttype
	 * @param email
	 * @param phone
	 * @param identify
	 * @return 异步返回 appid,token
	 */
	public native long buss_user_registe(String username, String password,
			int accounttype, String email, String phone, String identify,
			int isAutoLogin, String token, Object cb);

	/**
	 * 使用此函数后，需要isautologin 为1 或设置token
	 * 
	 * @return
	 */
	public native int buss_user_registe_ex();



    public native long buss_visitor_login(Object cb);

	/**
	 ** 注册服务器，请求的信息内容包括：用户名、密码、邮箱（email和phone选一个即可）。
	 * 
	 * @param username
	 * @param accountType
	 *            账号类型， 1:email ,2:phone
	 * @param isAutoLogin
	 * @param configContent
	 * @return error_code
	 */
	public native int buss_register_user_by_area_config(String username,
			int accountType, boolean isAutoLogin, String configContent);

	/**
	 * 绑定邮箱。
	 * 
	 * @param username
	 * @param email
	 * @param cb
	 * @return 异步返回 error_code
	 */
	public native long buss_bind_email(String username, String email, Object cb);

	/**
	 * 绑定电话号码。
	 * 
	 * @param username
	 * @param phonenum
	 * @param cb
	 * @return 异步返回 error_code
	 */
	public native long buss_bind_phone_num(String username, String phonenum,
			Object cb);

	/**
	 * 根据邮箱重置密码
	 * 
	 * @param email
	 *            邮箱地址
	 * @param iscache
	 * @param accountType
	 * @param cb
	 * @return 异步返回 error_code
	 */
	public native long buss_retrieve_user_password(String email, int iscache,
			int accountType, Object cb);

	/**
	 * 根据邮箱获取验证码
	 * 
	 * @return 异步返回 err_code
	 */
	public native long buss_get_identifycode_by_email(String email,
			String operatetype, int codeType, int software, Object cb);

	/**
	 * 根据手机号获取验证码
	 * 
	 * @return 异步返回 err_code
	 */
	public native long buss_get_identifycode_by_phone(String phone,
			String operatetype, int phoneAreaId, int codeType, int delivery,
			String pushToken, int ostype, String src, String sign,
			String os_version, String token, Object cb);

	/**
	 ** 登录服务器，请求的信息内容包括：用户名、密码。
	 * 
	 * @param account
	 * @param pwd
	 * @param accountType
	 * @param isCache
	 * @param cb
	 * @return 异步返回 error_code
	 */
	public native long buss_login(String account, String pwd, int accountType,
			int isCache, Object cb);

	/**
	 ** 登录服务器，请求的信息内容包括：用户名、密码。
	 * 
	 * @param account
	 * @param pwd
	 * @param accountType
	 * @param cb
	 * @return 异步返回 error_code
	 */
	public native long buss_login_with_captcha(String account, String pwd,
			int accountType, String authcode, String identifycode,
			String pushToken, String sig, String encode, String os_version,
			String token, int is_debug, String client_id, String md5, String dns_ip,
			Object cb);

	/**
	 * 登录服务器，请求的信息内容包括：用户名、密码。
	 * 
	 * @param userName
	 * @param pwd
	 * @param accountType
	 * @param isCache
	 * @param util_token
	 * @param push_token
	 * @param os_version
	 * @param token
	 * @param client_id
	 * @param is_debug
	 * @param sig
	 * @param encode
	 * @param dns_ip
	 * @param cb
	 * @return
	 */
	public native long buss_login_ex(String userName, String pwd,
			int accountType, int isCache, String util_token, String push_token,
			String os_version, String token, String client_id, int is_debug,
			String sig, String encode, String dns_ip, Object cb);

	/**
	 * 切换帐号
	 * 
	 * @return error_code
	 */
	public native int buss_logout_ex();

	/**
	 * 登录服务器后、修改登录密码。
	 * 
	 * @param username
	 * @param password
	 * @param cb
	 * @return 异步返回 error_code
	 */
	public native long buss_set_password(String username, String password,
			Object cb);

	/**
	 * 登录服务器后、修改用户名。
	 * 
	 * @param username
	 * @param cb
	 * @return 异步返回 error_code
	 */
	public native long buss_modify_username(String username, Object cb);

	/**
	 ** 登录服务器，登录成功后，获取服务器上的设备列表。
	 * 
	 * @return 异步返回 error_code
	 */
	public native long buss_refreash_hosts(Object cb);

	/**
	 ** 往服务器上添加设备。
	 * 
	 * @param tdHostInfo
	 *            设备信息
	 * @return 异步返回 error_code，hostid,hostname,accountid,err_msg
	 */
	public native long buss_add_host_by_id(Object tdHostInfo, Object cb);

	/**
	 ** 往服务器上添加设备。
	 * 
	 * @param host
	 *            设备名称，可为空
	 * @param username
	 *            设备用户名
	 * @return 异步返回 error_code,hostname,accountid,err_msg
	 */
	public native long buss_add_host_by_qrcode(String username, String host,
			Object cb);

	/**
	 ** 往服务器上修改设备。
	 * 
	 * @param hostid
	 *            设备id
	 * @param hostname
	 *            设备名称、可以对中文起作用
	 * @return 异步返回 error_code
	 */
	public native long buss_modify_host_caption(String hostid, String hostname,
			Object cb);

	/**
	 ** 往服务器上修改设备。
	 * 
	 * @param hostid
	 *            设备id
	 * @param hostname
	 *            设备名称、可以对中文起作用
	 * @return 异步返回 error_code
	 */
	public native long buss_modify_host_caption_ex(String hostid,
			String hostname, Object cb);

	/**
	 ** 删除服务器上的设备。
	 * 
	 * @param hostid
	 *            设备id
	 * @return 异步返回 error_code
	 */
	public native long buss_delete_host(String hostid, Object cb);

	/**
	 ** 同步服务器上的设备，将本地不存在的设备同步下来。
	 * 
	 * @param TDHostInfo
	 * @return 返回如果为0，该设备已经同步过（已经存在本地）；否则，返回同步后的设备ID
	 */
	public native long buss_synchronize_host(Object TDHostInfo);

	/**
	 ** 测试在线。
	 * 
	 * @return 异步返回 error_code
	 */
	public native long buss_test_online(Object cb);

	/**
	 ** 获取服务器地址。
	 * 
	 * @return 服务器地址
	 */
	public native String buss_get_server_url();

	/**
	 ** 设置web服务地址。
	 * 
	 * @param szUrl
	 * @return error_code
	 */
	public native int buss_init_webservice_info(String szUrl);

	public native int buss_init_webservice_info_with_type(String webserver, int type);

	public native String buss_get_all_hosts();

	public native String buss_get_all_hosts_public(int type);

	public native String buss_get_all_sorted_hosts(String idxs);

	public native String buss_get_all_sorted_channels(String idxs);

	public native int buss_is_login();

	public native String buss_get_user_info();

	public native int buss_make_qrcode_picture(String szUrl, String saveFilePath);

	public native int buss_get_directory_server_info(Object serverInfo);

	public native int buss_update_directory_server_info(Object serverInfo);

	public native int buss_get_webserver_info(Object cb);


	public native int buss_add_remote_config(Object remoteCustomerData);

	public native int buss_update_remote_config(Object remoteCustomerData);

	public native int buss_remote_config_delete(String szID);

	public native int buss_remote_config_delete_by_name(String szUid, String szName);

	public native String buss_get_remote_config(String szUid, String szName);

	public native String buss_get_all_remote_configs(String hostId);

	public native int buss_muli_add_or_update_remote_config(
			Object[] remoteCustomerData);

	public native String buss_fg_get_all_sorted_groups(int iT);

	public native String buss_fg_get_all_sorted_groups_and_channels(int iT);

	public native String buss_get_all_favorite_group();

	public native String buss_get_group_by_groupid(String groupId);

	public native String buss_fg_get_all_group_channels(String groupId);

	public native int buss_fg_update_name_and_channels(GroupInfo fg, int iT);

	public native int buss_fg_update_use_count(String groupId, int count);

	public native int buss_fg_delete(String groupId);

	public native int buss_fg_delete_all();

	public native int buss_fg_add(GroupInfo group, int type);

	public native int buss_add_favorite_group(String groupName, String hostId);

	public native int buss_add_favorite_group_with_tag(
			String groupName, String hostId, String szTag);

	public native int buss_add_favorite_group_ex(String groupName,
			int hostCount, String hostId);

	public native int buss_add_favorite_group_ex_with_tag(
			String groupName, String hostId, String szTag);

	public native int buss_add_favorite_group_channel(String groupId,
			String channelId);

	public native int buss_add_favorite_group_channel_ex(
			String groupId, String channelId, String szTag);

	public native int buss_add_favorite_group_channel_ex_with_index(
			String groupId, String channelId, int hostId, String szTag);

	public native int buss_delete_favorite_group(String groupId);

	public native int buss_delete_favorite_group_channel(String groupId,
			String channelId);

	public native int buss_modify_favorite_group(String groupId,
			String groupName);
	
	public native String buss_get_all_favorite_group_ex();

	public native String buss_get_group_by_groupid_ex(String groupId);

	public native String buss_get_group_by_grouptag_ex(String szTag);

	public native int buss_save_local_ali_hosts(String hostids);

	public native int buss_save_local_dnk_hosts(String hostids);

	public native int buss_delete_local_sip_server_cfg(String sipid);

	public native int buss_delete_all_local_ali_hosts();

	public native int buss_delete_all_local_p2p_hosts();

	public native long buss_delete_local_host(String hostId);

	public native long buss_add_local_sip_server_cfg(Object info);

	public native int buss_update_sip_server_cfg(Object info);

	public native int buss_update_local_p2p_host_serverid(Object hostInfo);

	public native int buss_update_host_click_rate(String hostid, Object data);

	public native String buss_get_sip_list_cfg();

	public native int buss_get_cert_info(String hostId, CertInfo certInfo);

	public native int buss_modify_local_p2p_host_ex(Object info);

	public native int buss_modify_local_p2p_host_ex2(Object info);

	public native int buss_add_local_p2p_host(Object info);

	public native String buss_get_all_record_files();

	public native String buss_get_downRecord_by_id(String id, int iT);

	public native String buss_get_downRecord_by_fileName(String fileName);
	
	public native int buss_delete_downRecord_by_id(String id);

	public native int buss_update_downRecord_cfg(Object downRecord);

	public native String buss_data_get_sip_userid();

	public native int buss_clear_downRecord_cfg(String fileName, int type);

	public native int buss_sip_unregiste();

	public native int buss_modify_pjsip_by_tls_enable(boolean isBy);

	public native long buss_add_ddns_host(Object hostInfo, Object cb);

	public native long buss_modify_ddns_host(Object hostInfo, Object cb);

	public native long buss_get_device_version_info(String szDeviceID,
			Object cb);

	public native long buss_get_download_url(int SDKType, int channelCount,
			Object cb);

	public native long buss_is_have_new_version(int nPlatForm,
			String szCurSystemVersion, int nNewVersion, String szNewUrl,
			int nFlag, String szAppId, int nAppVersion,
			String szInfoPackageName, int nReserved, Object cb);

	public native long buss_modify_device_version(String szDeviceID,
			int nPlatForm, String szCurSystemVersion, int nNewVersion,
			String szNewUrl, int nFlag, String szAppId, int nAppVersion,
			String szPackageName, Object cb);

	// ali
	public native String buss_sdk_aliyun_encrypt(String orgPlainInfo);

	public native String buss_sdk_aliyun_decrypt(String orgPlainInfo);

	public native long buss_get_lastest_version(int nPlatForm, int nFlag,
			Object cb);

	public native int buss_add_cloud_account(Object cloudInfo);

	public native int buss_delete_cloud_account(String szCloudID);

	public native int buss_modify_cloud_account(Object cloudInfo);

	public native String buss_get_all_cloud_account();

	public native int buss_add_cloud_record_strategy(Object cloudInfo);

	public native int buss_delete_cloud_record_strategy(String szStrategyID);

	public native int buss_modify_cloud_record_strategy(Object cloudInfo);

	public native String buss_get_all_cloud_record_strategy();

	public native long buss_add_user_to_server(Object hostinfo);

	public native int buss_set_p2p_domain_ip(String szIP);

	public native String buss_get_ip_by_hostid(String szDeviceID);

	public native int buss_set_video_decrypt(int channelNo,
			String paramJsonStr, String hostId);

	public native String buss_get_video_decrypt(int channelNo, String hostId);

	public native String buss_get_fluent(String paramJsonStr, int iT);

	public native int buss_set_fluent(String paramJsonStr, int iDevType,
			int widthx, int heighty, int iT);

	public native int buss_set_fluent_ex(String paramJsonStr,
			int iDevType, int widthx, int heighty, int kbps, int fps,
			int gop, int enableVBR);

	public native String buss_sdk_get_aes_encrypt(String orgPlainInfo);

	public native String buss_sdk_get_aes_decrypt(String orgPlainInfo);

	/**
	 * Overloaded with the String version at 900. This byte[] form binds by the long name ending in
	 * ___3BLjava_lang_String_2, where "_3" stands for "[" and B for byte.
	 */
	public native byte[] buss_sdk_get_aes_ctr_encrypt(byte[] data, String szKey);

	public native String buss_sdk_get_baidu_ak();

	public native int buss_update_database();

	public native int buss_pt_get_item_by_id(String inId, String inType,
			Object cb);

	public native int buss_pt_get_item_by_id_ex(String inId, String inType,
			Object cb);

	public native int buss_pt_query_dev_tree(String handle, Object cb);

	public native int buss_pt_get_rec_template(String ins_id, String token,
			String channel_lst, String date, int timezone, Object cb);

	public native int buss_pt_get_rec_template_ex(String ins_id, String token,
			String channel_lst, String date, int timezone, String s2, int i1,
			Object cb);

	public native int buss_pt_get_resource_tree(String token, String ins_id,
			String channel_lst, Object cb);

	public native int buss_pt_get_all_ms(Object cb);

	public native int buss_pt_init(String inAppKey, String inAppSecret,
			String inServerUrl, Object cb);

	public native int buss_pt_init_ex(String inServerUrl, Object cb);

	public native long buss_pt_sdk_find_file_ex(int handle, Object param,
			Object cb, Object condition);

    public native int buss_pt_login(String inUserName, String inPassword,
									String TreeQueryType, int accountcate, int retry_count, int expire_time,
									String extra, String inToken, String email, String language,
									int areacode, String sig, Object cb);


    //Custom page begin
	public native int buss_pt_get_custom_tree(String sInTreeQueryUserName, String sInQueryTreePatternType,
											  String sInLabelName, Object cb);

	public native int buss_pt_query_search_tree_by_type(String sInTreeQueryUserName, String sInQueryTreePatternType,
											  String sInQueryCondXml, int iInQueryType, int iInQuerySrt, String sInQueryInfo, String sSysDecXmlInfo, Object cb);

	public native int buss_pt_get_user_info_by_user_id(String sInTreeQueryUserName, String sInUserId,
											Object cb);

	public native int buss_pt_query_log_by_source_obj(String sInTreeQueryUserName, String sInObjID, String sInLogType,
											   int iInPageSize, int iInPageCode, Object cb);

	public native int buss_pt_query_area_channel_num(String sInTreeId, Object cb);

	public native int buss_pt_query_obj_by_parent_id(String sInTreeQueryUserName, String sInParentID,
								  String sInObjType, long inVersion,
								  String sInSortInfo, Object cb);
    //Custom page end


	public native int buss_sdk_set_system_config(String kJsonString);

	public native String buss_sdk_get_system_config();

	public native int buss_sdk_change_logon_host_info(int lRealHandle, int iDeviceId,
													  int iChannelId,Object kSSTPDeviceInfo);
    public native void buss_update_myvideo_info(String sDeviceID, int cConnectState);
    /**
     * The return type is void, so anything this produces can reach the caller only through the
     * passed object or through native-side state.
     */
    public native void buss_get_myvideo_info(Object kSSTPDeviceInfo);
	public native int buss_sdk_sr(int lRealHandle, int sr, int width,int height, int type);

	public native int buss_sdk_stop_sr(int lRealHandle);

	public native int buss_sdk_start_sr(int lRealHandle);

	public native int buss_sdk_convert_to_targetformat(String avPath, String targetPath,int flag,int iFileType);

	/**
	 * The length travels apart from the array, so nothing on the Java side ties it to data.length.
	 */
	public native int buss_sdk_upload_face_pic_send(int iRecordNum, byte[] data,int length);

	public native int buss_sdk_start_upload_face_pic(int lRealHandle, Object SDKUploadPictureProgress, Object cb);

	public native int buss_sdk_stop_upload_face_pic(int iRecordNum);

	public native long buss_sdk_get_upload_face_pic_progress(int lRealHandle, int iProgress, Object cb);

	public native int buss_sdk_get_download_progress(int lRealHandle);

	public native boolean buss_sdk_stop_download(int lRealHandle);

	/**
	 * filesnum is passed beside two untyped Object arguments, so no Java check links the number to
	 * what those objects hold.
	 */
	public native int buss_sdk_package_file_ex(int filesnum, int iFileType, Object sourcefilename, Object targetfilename);

	public native int buss_sdk_start_download(Object src, Object dst, Object cb);

	public native String buss_encrypt_to_des_and_base64_src(String des, String pic_key);

	public native String buss_decode_base64_to_des_to_src(String src);

	public native int buss_sdk_get_config(
			int lRealHandle, int iDeviceId, int iChannelId, Object kConfig);

	public native int buss_sdk_set_config(int lRealHandle, int iDeviceId, int iChannelId,Object kConfig);



	/**
	 * iLen is passed separately from pBuffer, and no Java check keeps it within pBuffer.length.
	 */
	public native int buss_sdk_comsend_opt(int iRealPlayHandle, byte[] pBuffer, int iLen,int iAttr);

    public native int buss_sdk_video_decrypt(int lRealHandle, String encrypt);

    public native int buss_sdk_playback_start_record(int lRealHandle, String saveFile,int iFileType);

    public native int buss_sdk_playback_stop_record(int lRealHandle);

    public native int buss_sdk_get_video_file_info(String src, TDVideoFileInfo kVideoFileInfo);

    public native int buss_sdk_playback_decrypt(int lRealHandle, String decrypt);

	// get ssid and password
	public native String buss_get_wifi_info(String hostId);

	// set ssid and password
	public native int buss_set_wifi_info(String ssid, String password,
                                         boolean is_encrypt);

	public native int buss_init_sdk(String inAppKey, String inAppSecret, String inServerUrl,String inPassWord, int inLineType,
			boolean inIsMakeMainLink, String inServerAddr, Object cb);
	/**音频对讲接口**/
	public native int buss_sdk_start_channel_talk(int iDeviceID,int iChannelID,Object kRect,int iScaleMode,Object cb);
	public native int buss_sdk_reject_talk(int iDeviceID,int iChannelID);


    //日志接口
    public native int buss_sdk_set_open_log(int isOpen);

	//设置p2ppro 的sdk dns server 地址列表
	public native int buss_p2ppro_set_dns_servers(String paramJsonStr);

	/**
	 * 设置 p2p stun message
	 * 打洞之前，获取StunMessage
	 * @param real
	 * @param msg
	 * @return
	 */
	public native int buss_sdk_set_p2ppro_stun_msg(int real,String msg);

	/**
	 * 连接设备
	 * @param handle
	 * @param host_id
	 * @param on_line_state_string
	 * @return
	 */
	public native int buss_sdk_p2ppro_connect(int handle,String host_id,String on_line_state_string);

	/**
	 * 切换网络
	 * @return
	 */
	public native int buss_sdk_change_sip_config();


	public native String buss_open_sdk_add_user_to_server(String accessToken);

	public native  long  buss_get_share_users_of_host(String accessToken, Object callback);
	public native  long  buss_share_host_to_pubilc(String hostId, Object callback);

	public native  long  buss_disshare_host_to_pubilc(String hostId, Object callback);
	public native  long  buss_share_host_to_user(String accessToken,String hostId, Object callback);
	public native  long  buss_disshare_host_to_user(String accessToken,String hostId, Object callback);
	public native  long  buss_share_host_channel_to_user(String hostId,String accessToken,String hostId_src, Object callback);
	public native  long  buss_dis_share_host_channel_to_user(String hostId, Object callback);

	public native  int  buss_modify_host_share_status(String hostId, int status);
	public native  int  buss_modify_channel_caption(String hostId, String caption);
	public native  int  buss_modify_channel_thumbnail(String hostId, int channel_index,String URL);
	public native  int  buss_modify_channel_index(String hostId, int channel_index,int value);
	public native  long  buss_add_channels(String hostId, Object[] TDChannels);
	public native  long  buss_get_Hostinfo(String hostId, Object callback);

	public native  long  buss_get_host_channel_count(String hostId, Object callback);

	public native  String  buss_get_peripheral_name(String hostId, int type);

	public native  String  buss_get_p2p_pro_client_id();

	public native int buss_init_exa(String szAppKey, String inAppSecret, String inIotUrl, String inPlatformUrl, int inLineType, boolean inIsMakeMainLink, Object callback);

    public native int buss_init_exa1(String appKey, String appSecret, String iotUrl, String platformUrl, int lineType, boolean isMakeMainLink, String des, Object callback);

    public native  long  buss_check_identity_code_for_easylive(String account, String identifyCode, String token, int type, String des, Object callback);

    public native  long  buss_synchronize_host_for_easylive(String account, String identifyCode, String token, int type, String des, Object callback);

	public native  long  buss_modify_channel_captions(String hostId, Object[] TDChannels);

	public native String buss_get_ordinary_search_record_files(String keyword);

	public native String buss_get_senior_search_record_files(String hostId, String keyword, String[] query);

	public native  String buss_get_share_auth_single(String accessToken);
	public native int buss_refresh_share_auth(String accessToken);
	public native  int buss_delete_share_auth(String accessToken);

	/**
	 * This is the only method without the buss_ prefix. Its name has no underscores, so its symbol
	 * needs no "_1" escapes: Java_com_mobile_jni_BusinessJNIAPI_SendAudioData.
	 */
	public native int SendAudioData(byte[] data, int length);

	public native long buss_add_feedback(String userName, String content, String contact, String appVersion,
			String osVersion, String model, String token, int type, Object cb);

	public native int buss_add_record_file(String hostId, String fileName, Object startTime, Object endTime,
			int channelId, String filePath, int fileType, String thumbnail);

	public native int buss_change_ip(int type, String hostId, Object cb);

	public native long buss_check_identity_code(String account, String identifyCode, Object cb);

	public native long buss_delete_alarms(String alarmIds, Object cb);

	public native long buss_delete_alarms_no_user(String alarmIds, Object cb);

	public native long buss_delete_all_alarm(Object cb);

	public native int buss_delete_all_record_file();

	public native int buss_delete_record_file(int id);

	public native int buss_delete_record_file_by_path(String path);

	public native long buss_device_is_belong_user(String hostId, String userName, Object cb);

	public native long buss_get_alarm_info_by_alarm_id(String alarmId, Object cb);

	/**
	 * This name is also declared at 777 with a different parameter list. An overloaded native
	 * method binds by the long JNI name, which appends the argument signature after "__". Here
	 * that suffix is __Ljava_lang_String_2IIILjava_lang_Object_2, so this overload and the one
	 * below need distinct C functions. Changing any parameter type changes that suffix.
	 */
	public native int buss_get_alarm_info_by_host_list(String hostIds, int pageIndex, int pageSize, Object cb);

	/**
	 * The overload of the declaration at 775. It returns long rather than int, but the return type
	 * is not part of the long JNI name; only the argument types after "__" tell the two apart.
	 */
	public native long buss_get_alarm_info_by_host_list(String hostIds, int pageIndex, String startTime,
			int pageSize, int alarmType, String endTime, String channelIds, String extra, Object cb);

	public native long buss_get_alarm_infos(int pageIndex, int pageSize, Object cb);

	public native long buss_get_alarm_type(Object cb);

	public native long buss_get_all_device_for_sync(String account, String token, Object cb);

	public native long buss_get_cloud_syn_identifycode_by_email(String email, String operatetype, int codeType,
			int software, int delivery, int ostype, String pushToken, String sign, String os_version,
			String token, Object cb);

	public native long buss_get_device_version_info_ex(String szDeviceID, Object cb);

	public native String buss_get_host_cloud_info(String hostId);

	public native String buss_get_host_info_by_qrcode(String qrcode);

	public native long buss_get_maintenance(Object cb);

	public native long buss_get_offline_alarm_enable(String hostId, Object cb);

	public native long buss_get_owner_by_dn(String dn, String account, String token, Object cb);

	public native long buss_get_receive_alarm_enable(Object cb);

	public native String buss_get_record_files(int pageIndex, int pageSize);

	public native long buss_get_share_channel_list(String accessToken, Object cb);

	public native long buss_get_share_channel_user_info(String hostId, Object cb);

	public native long buss_get_share_host_channel_user_info(String hostId, Object cb);

	public native long buss_get_turn_config(Object cb);

	public native long buss_get_unread_alarm_num(Object cb);

	public native int buss_init_ddns_sdk(Object cb);

	public native int buss_init_enable_src_port_scan(int enable, int startPort, int endPort);

	public native int buss_init_ex1(String methodType, String token, String sessionId, int areaCode,
			boolean isMakeMainLink, Object callback);

	public native int buss_init_ms_sdk(Object cb);

	public native int buss_init_open_sdk(String appKey, int areaCode, Object param, Object cb);

	public native int buss_init_p2p_sdk(String serverAddr, boolean isMakeMainLink, Object param, Object cb);

	public native long buss_is_have_new_version_ex(int nPlatForm, String szCurSystemVersion, int nNewVersion,
			String szNewUrl, int nFlag, String szAppId, int nAppVersion, String szInfoPackageName, Object cb);

	public native int buss_login_sip_server(Object info);

	public native int buss_logoff_sip_server(int handle);

	public native int buss_modify_channel_storage_type(String hostId, int channel_index, int type);

	public native long buss_modify_device_version_ex(String szDeviceID, int nPlatForm, String szCurSystemVersion,
			int nNewVersion, String szNewUrl, int nFlag, String szAppId, int nAppVersion, String szPackageName,
			Object cb);

	public native int buss_modify_host_is_online(String hostId, int isOnline);

	public native int buss_modify_local_ddns_host(Object info);

	public native long buss_modify_local_p2p_host(Object info, Object cb);

	public native long buss_modify_password(String oldPassword, String newPassword, Object cb);

	public native int buss_ms_sdk_hardplay_stop(int lRealHandle);

	public native int buss_multi_add_or_update_device_ability(String hostId, String ability);

	public native int buss_pic_stream_set_notify(Object cb, FacePicInfo facePicInfo);

	public native long buss_pt_get_objs_by_area_id(String sInTreeQueryUserName, String sInAreaId, Object cb);

	public native long buss_read_alarm_info(String alarmId, Object cb);

	public native long buss_read_all_alarm_info(Object cb);

	public native long buss_refreash_hosts_public(int type, int timeStamp, int showAll, int pageSize,
			boolean isCache, Object cb);

	public native long buss_sdk_add_audio_recording_ex(int lRealHandle, int channelId, Object recording,
			int type, Object cb);

	public native long buss_sdk_batch_add_audio_recording_ex(int lRealHandle, Object recordings, Object cb);

	/**
	 * Java passes int by value, so an array such as outValue is the only parameter here through
	 * which native code can hand a number back in place. Writing past its length through JNI
	 * array-region calls raises ArrayIndexOutOfBoundsException.
	 */
	public native int buss_sdk_cloudplay_control(int lRealHandle, int cmd, Object param, int inLen, int[] outValue);

	public native int buss_sdk_cloudplay_seek(int lRealHandle, long startTime, int type, long seekTime);

	public native int buss_sdk_cloudplay_seek_utc(int lRealHandle, int utcTime);

	public native int buss_sdk_delete_all_host();

	public native long buss_sdk_delete_audio_recording(int lRealHandle, String fileName, Object cb);

	public native int buss_sdk_dev_cloudupdate_begin_update(int lRealHandle, int type, Object cb);

	public native int buss_sdk_dev_cloudupdate_get_stat(int lRealHandle, int type, Object cb);

	/**
	 * count is passed apart from the channels array, and no Java-side check makes them agree.
	 */
	public native long buss_sdk_dev_cloudupdate_get_versioninfo(int lRealHandle, int count, int[] channels,
			int type, Object cb);

	public native int buss_sdk_dev_upgrade(int lRealHandle, String filePath);

	public native int buss_sdk_download_cloudplay(Object param);

	public native int buss_sdk_download_control(int lRealHandle, int cmd, Object param, int inLen, int[] outValue);

	public native long buss_sdk_find_file(int lRealHandle, int channelId, int fileType, String fileName,
			Object startTime, Object endTime, Object cb);

	public native int buss_sdk_find_file_close(int findHandle);

	/**
	 * Both arrays come from the caller, so their lengths bound what native code can store through
	 * JNI region or element setters. count and files are not checked against each other here.
	 */
	public native int buss_sdk_find_file_next(int findHandle, int[] count, Object[] files);

	/**
	 * The String form of the overload at 544. Its long JNI name ends in
	 * __Ljava_lang_String_2Ljava_lang_String_2. Renaming either declaration alone breaks the
	 * pairing with its C function.
	 */
	public native String buss_sdk_get_aes_ctr_encrypt(String data, String szKey);

	public native String buss_sdk_get_aes_encrypt_by_type(String orgPlainInfo, int type);

	public native long buss_sdk_get_alert_channel_config(int lRealHandle, int channelId, Object cb);

	public native long buss_sdk_get_alert_channel_list(int lRealHandle, Object cb);

	public native long buss_sdk_get_audio_channel_list_ex(int lRealHandle, Object cb);

	public native long buss_sdk_get_audio_recording_list(int lRealHandle, Object cb);

	public native long buss_sdk_get_audio_recording_list_ex(int lRealHandle, int channelId, Object cb);

	/**
	 * count is separate from the three arrays; nothing on the Java side checks that channelIds,
	 * states and captions each hold count elements.
	 */
	public native int buss_sdk_get_channel_config(int lRealHandle, int count, int[] channelIds, int[] states,
			ChannelCaption[] captions);

	public native long buss_sdk_get_config_ex(int lRealHandle, int iDeviceId, int iChannelId, Object kConfig,
			Object cb);

	public native long buss_sdk_get_external_device_list(int lRealHandle, Object cb);

	public native long buss_sdk_get_face_lib_config(int lRealHandle, int channelId, int type, Object cb);

	public native String buss_sdk_get_med_transport_ip(int lRealHandle);

	public native long buss_sdk_get_picture(String hostId, String url, String savePath, int channelId,
			int type, Object startTime, int width, int height, Object cb);

	public native long buss_sdk_get_picture_ex(int lRealHandle, int channelId, String hostId, String url,
			String savePath, int type, int picType, Object startTime, int width, int height, int quality,
			Object cb);

	public native String buss_sdk_get_qrcode(String ssid, String password, String extra);

	public native String buss_sdk_get_qrcode_ex(String ssid, String password, String extra, String token);

	public native int buss_sdk_get_rx_bytes_per_sec(int lRealHandle, int channelId);

	public native int buss_sdk_get_sei_data_info(int lRealHandle, TDPtzPosInfo ptzPosInfo);

	public native String buss_sdk_get_sys_config(String key);

	public native String buss_sdk_get_tomd5_tobase64_code(String src);

	public native int buss_sdk_hardplay_capture_pic(int lRealHandle, int channelId, String savePath);

	public native int buss_sdk_hardplay_close_audio(int lRealHandle);

	public native int buss_sdk_hardplay_control(int lRealHandle, int cmd, Object param, int inLen, int[] outValue);

	/**
	 * The volume is handed back through the int array rather than the return value, which carries
	 * the status. The caller must supply the array.
	 */
	public native int buss_sdk_hardplay_get_volumn(int lRealHandle, int[] volumn);

	public native int buss_sdk_hardplay_open_audio(int lRealHandle);

	public native int buss_sdk_hardplay_seek(int lRealHandle, long seekTime);

	public native int buss_sdk_hardplay_set_volumn(int lRealHandle, int volumn);

	public native int buss_sdk_hardplay_start(int iDeviceId, int iChannelId, Object param, Object surface,
			Object cb);

	public native int buss_sdk_hardplay_start_ex(int iDeviceId, int iChannelId, Object param, Object surface,
			Object cb);

	public native int buss_sdk_hardplay_start_ex2(int iDeviceId, int iChannelId, int type, Object param,
			Object surface, Object cb);

	public native int buss_sdk_hardplay_stop(int lRealHandle, int channelId);

	public native boolean buss_sdk_init_p2ppro_sdk(String param);

	public native int buss_sdk_is_logon(int iDeviceId);

	public native int buss_sdk_logoff_host(int iDeviceId);

	public native int buss_sdk_logon_host(String hostInfo);

	public native int buss_sdk_logon_host_by_p2ptype(String hostInfo);

	public native int buss_sdk_logon_host_by_type(int type, String hostInfo, int port, int timeout, Object cb);

	public native long buss_sdk_manage_audio_recording(int lRealHandle, int cmd, Object recording, int type,
			Object cb);

	public native String buss_sdk_md5_encrypt(String src);

	public native int buss_sdk_parse_sei_data_info(int lRealHandle, int type, int enable);

	public native long buss_sdk_play_audio_recording(int lRealHandle, String fileName, Object cb);

	public native long buss_sdk_play_audio_recording_ex(int lRealHandle, int channelId, String fileName, Object cb);

	public native int buss_sdk_play_capture_pic(long playHandle, int type, String savePath);

	public native int buss_sdk_play_close_audio(long playHandle);

	public native int buss_sdk_play_close_file(long playHandle);

	public native int buss_sdk_play_fast(long playHandle, int speed);

	public native int buss_sdk_play_fastbackward(long playHandle);

	public native int buss_sdk_play_get_play_time(long playHandle);

	public native int buss_sdk_play_get_pos(long playHandle);

	public native int buss_sdk_play_get_total_time(long playHandle);

	public native int buss_sdk_play_get_volumn(long playHandle, int[] volumn);

	public native long buss_sdk_play_open_audio(long playHandle);

	/**
	 * Returns a long, unlike the int handles returned by the realplay and hardplay start methods.
	 * Most play_* methods below take a long playHandle, so this value must not be stored in an
	 * int.
	 */
	public native long buss_sdk_play_open_file(int type, Object surface, String filePath);

	public native int buss_sdk_play_pause(long playHandle);

	public native int buss_sdk_play_play(long playHandle);

	public native int buss_sdk_play_set_pos(long playHandle, int pos);

	public native long buss_sdk_play_set_video_decrypt(long playHandle, String decrypt);

	public native int buss_sdk_play_set_volumn(long playHandle, int volumn);

	public native int buss_sdk_play_step(long playHandle);

	public native int buss_sdk_play_stop(long playHandle);

	public native int buss_sdk_ptz_control(int lRealHandle, int cmd, Object param);

	public native int buss_sdk_ptz_control_ex(int lRealHandle, Object param);

	public native int buss_sdk_ptz_control_ex2(int lRealHandle, Object param, int type);

	public native int buss_sdk_ptz_control_ex3(int lRealHandle, Object param, int type);

	public native int buss_sdk_realplay_capture_pic(int lRealHandle, int type, String savePath);

	public native int buss_sdk_realplay_close_sound(int lRealHandle);

	public native int buss_sdk_realplay_get_rx_bytes_per_sec(int lRealHandle);

	public native int buss_sdk_realplay_get_volumn(int lRealHandle, int[] volumn);

	public native int buss_sdk_realplay_open_sound(int lRealHandle);

	public native int buss_sdk_realplay_set_volumn(int lRealHandle, int volumn);

	public native int buss_sdk_realplay_start(int iDeviceId, Object param, Object surface, Object cb);

	public native int buss_sdk_realplay_stop(int lRealHandle);

	public native int buss_sdk_realplay_stop_destory(int lRealHandle);

	public native int buss_sdk_realplay_stop_ex(int lRealHandle, int type);

	public native int buss_sdk_search_finished_response(Object cb);

	public native int buss_sdk_set_app_version_name(String versionName);

	public native long buss_sdk_set_config_ex(int lRealHandle, int iDeviceId, int iChannelId, Object kConfig,
			Object cb);

	public native long buss_sdk_set_face_lib_config(int lRealHandle, int channelId, String libId, String config,
			Object cb);

	public native int buss_sdk_set_login_info(String userName, String password);

	public native int buss_sdk_set_player_water_mark(int lRealHandle, int enable, int type);

	public native int buss_sdk_set_player_windows_changed(int lRealHandle, int type);

	public native int buss_sdk_set_sys_config(String key, String value);

	public native int buss_sdk_set_test_device_param(int param);

	public native int buss_sdk_set_use_external_render(int lRealHandle, boolean enable, Object render, int type);

	public native int buss_sdk_set_user_token(String userId, String token, String sessionId, String appKey,
			String extra);

	public native int buss_sdk_set_video_quality(int lRealHandle, int channelId, int streamType, int quality);

	public native int buss_sdk_set_video_quality_ex(int lRealHandle, int channelId, int streamType, int width,
			int height, int kbps, int fps, int gop);

	public native long buss_sdk_start_audio_arm_play(int lRealHandle, String filePath);

	public native int buss_sdk_start_audio_recording_ex(int lRealHandle, int channelId, int type, String filePath);

	public native long buss_sdk_start_audio_recording_play_ex(int lRealHandle, int channelId, String filePath);

	public native int buss_sdk_start_cloudplay(Object param);

	public native int buss_sdk_start_pic_stream(int lRealHandle, Object cb);

	public native int buss_sdk_start_record(int lRealHandle, String saveFile);

	public native int buss_sdk_start_record_amr(int lRealHandle, String saveFile);

	public native int buss_sdk_start_search_smart_ipc(String ssid, String password, String token, String extra,
			Object cb);

	public native int buss_sdk_start_search_smart_ipc_by_device_code(String ssid, String password, String token,
			String extra, String deviceCode, Object cb);

	public native int buss_sdk_start_search_smart_ipc_by_device_code_ex(int type, String ssid, String password,
			String token, String extra, String deviceCode, Object cb);

	public native int buss_sdk_start_search_smart_ipc_ex(int type, String ssid, String password, String token,
			String extra, Object cb);

	public native int buss_sdk_start_talk(int iDeviceId, Object param, int type, Object cb);

	public native int buss_sdk_stop_all_record(int lRealHandle);

	public native int buss_sdk_stop_audio_arm_play(long playHandle);

	public native int buss_sdk_stop_audio_recording_ex(int lRealHandle, int channelId);

	public native long buss_sdk_stop_audio_recording_play_ex(long playHandle);

	public native int buss_sdk_stop_record(int lRealHandle);

	public native int buss_sdk_stop_record_amr(int lRealHandle);

	public native int buss_sdk_stop_search_smart_ipc(int searchHandle);

	public native int buss_sdk_stop_talk(int talkHandle);

	public native int buss_sdk_sync_add_player(int syncHandle, int lRealHandle);

	public native int buss_sdk_sync_del_player(int syncHandle, int lRealHandle);

	public native int buss_sdk_talk_control(int talkHandle, int cmd, int value);

	public native int buss_sdk_trans_sdv_to_mp4(String srcPath, String dstPath, String decrypt);

	public native int buss_sdk_unpackage_file(String srcPath, String dstPath, int iFileType);

	public native long buss_sdk_upload_alert_channel_config(int lRealHandle, Object config, Object cb);

	public native int buss_set_cert_info_to_curl(String certPath, String keyPath);

	public native long buss_set_host_cloud_info(String hostId, String cloudInfo, Object cb);

	public native long buss_set_offline_alarm_enable(int enable, String hostId, Object cb);

	public native long buss_set_receive_alarm_enable(int enable, Object cb);

	public native int buss_set_smart_line(int lineType, int enable);

	public native long buss_set_turn_config(Object config);

	public native long buss_sign_alarms_as_readed(String alarmIds, Object cb);

	public native long buss_sign_all_alarms_as_readed(String hostIds, Object cb);

	public native long buss_start_task(long taskHandle);

	public native long buss_stop_task(long taskHandle);

	public native long buss_stop_task_ex(long taskHandle);

	public native String buss_synchronize_devices(String hostIds);

	public native int buss_synchronize_local_hosts_to_platform(String hostIds, int type, int flag);

	public native long buss_synchronized_and_bind_device(Object cb);

	public native int buss_update_area_sip_config(Object config);

	public native long buss_upload_bind_ali_success_device(String productKey, String deviceName, String hostId,
			String token, Object cb);

}
