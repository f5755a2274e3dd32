/*
 * A plain data holder for one discovered device's network settings, ports, identity strings and
 * capability flags, filled through its setters. NetAdminController.FindServerNotifyFun receives an
 * instance and forwards that same object to its general delegate and then to its logon delegate.
 * The class has no validation, so any value set is kept as given. toString joins every field into
 * one line for logging.
 */
package com.mobile.wiget.bean;

public class NetAdminHost {
	/**
	 * The address fields ip, mac, mask, gateway and dns are plain strings with no format check,
	 * and each stays null until its setter is called.
	 */
	private String ip;
	private String mac;
	private String mask;
	private String gateway;
	private String dns;
	/**
	 * The int fields default to 0 when no setter is called, so a 0 here cannot be told apart from
	 * a value that was never set.
	 */
	private int chanNum;
	private int serverPort;
	private int clientPort;
	private int deviceType;
	private int httpPort;
	private int productModel;
	private String factoryID;
	private String kernelVersion;
	private String ocxVersion;
	private String deviceSN;
	private String aliPk;
	private int appCloudType;
	/**
	 * activation and isSupportUdpActive are ints rather than booleans, and the code here gives no
	 * meaning to their values.
	 */
	private int activation;
	private int isSupportUdpActive;
	private String devModel;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getDns() {
		return dns;
	}

	public void setDns(String dns) {
		this.dns = dns;
	}

	public int getChanNum() {
		return chanNum;
	}

	public void setChanNum(int chanNum) {
		this.chanNum = chanNum;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public int getClientPort() {
		return clientPort;
	}

	public void setClientPort(int clientPort) {
		this.clientPort = clientPort;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	public int getProductModel() {
		return productModel;
	}

	public void setProductModel(int productModel) {
		this.productModel = productModel;
	}

	public String getFactoryID() {
		return factoryID;
	}

	public void setFactoryID(String factoryID) {
		this.factoryID = factoryID;
	}

	public String getKernelVersion() {
		return kernelVersion;
	}

	public void setKernelVersion(String kernelVersion) {
		this.kernelVersion = kernelVersion;
	}

	public String getOcxVersion() {
		return ocxVersion;
	}

	public void setOcxVersion(String ocxVersion) {
		this.ocxVersion = ocxVersion;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public String getAliPk() {
		return aliPk;
	}

	public void setAliPk(String aliPk) {
		this.aliPk = aliPk;
	}

	public int getAppCloudType() {
		return appCloudType;
	}

	public void setAppCloudType(int appCloudType) {
		this.appCloudType = appCloudType;
	}

	public int getActivation() {
		return activation;
	}

	public void setActivation(int activation) {
		this.activation = activation;
	}

	/**
	 * Returns the raw int as stored; no conversion to a boolean is done here.
	 */
	public int getIsSupportUdpActive() {
		return isSupportUdpActive;
	}

	public void setIsSupportUdpActive(int isSupportUdpActive) {
		this.isSupportUdpActive = isSupportUdpActive;
	}

	public String getDevModel() {
		return devModel;
	}

	public void setDevModel(String devModel) {
		this.devModel = devModel;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes even when null, so an unset ip prints as
		// ip='null', while int fields print bare, for example chanNum=0.
		return "NetAdminHost{" +
				"ip='" + ip + '\'' +
				", mac='" + mac + '\'' +
				", mask='" + mask + '\'' +
				", gateway='" + gateway + '\'' +
				", dns='" + dns + '\'' +
				", chanNum=" + chanNum +
				", serverPort=" + serverPort +
				", clientPort=" + clientPort +
				", deviceType=" + deviceType +
				", httpPort=" + httpPort +
				", productModel=" + productModel +
				", factoryID='" + factoryID + '\'' +
				", kernelVersion='" + kernelVersion + '\'' +
				", ocxVersion='" + ocxVersion + '\'' +
				", deviceSN='" + deviceSN + '\'' +
				", aliPk='" + aliPk + '\'' +
				", appCloudType=" + appCloudType +
				", activation=" + activation +
				", isSupportUdpActive=" + isSupportUdpActive +
				", devModel='" + devModel + '\'' +
				'}';
	}
}
