/*
 * Gathers every login parameter for a device connection into one flat set of public fields with no
 * methods. The type value chooses which commented group applies. Nothing here checks the chosen
 * group or clears the fields of the other groups.
 */
package com.mobile.basesdk.bean;

public class LogonHostInfo {

	public int	 		 type;				/*0-域名设备,1-id设备,2-阿里云设备 3-阿里云套餐包*/

	public String		 account_name;

	public String		 account_passwd;

	//for type=0,3 区域ID、域名和端口
	public String  		 url;			    /*区域ID*/
	public String  		 dns_name;			/*域名*/
	public int  		 dns_server_port;	/*服务器端口 */
	public int			 module_s;			/*域名类型*/
	
	//for type=0	secret设备登录信息
	public int		 	 hasSecret;			/*设备是否设名码*/
	public String		 username;
	public String		 password;

	//for type=1 ID设备登录信息
	public String  		 dev_id;
	public String  		 dev_sup_id;
	public String  		 client_sup_id;
	public String  		 client_sup_ip;
	public int  		 client_sup_port;
	public String  		 proxy_ip;
	public int			 relay_enable;
	public int			 tcp_enable;
	public String 		 ca_path;
	public String 		 nvs_ip;
	public int  		 port;
	public int  		 res_type;

	/*type=2*/
	public String		host_id;
	public String		refresh_base_url;
	public String 		token;
	public String 		cloudname;
}
