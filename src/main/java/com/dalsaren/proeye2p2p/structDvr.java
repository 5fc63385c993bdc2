/*
 * Holds one device record as eleven text values, each paired with an int that a matching getter
 * ending in Length returns. The constructor copies all twenty-two arguments into package-private
 * fields as given, and the getters only return them, so after construction the values change only
 * through direct field access from this package.
 */
package com.dalsaren.proeye2p2p;

class structDvr {
	
	String strVer
					,strNetType
					,strName
					,strIp
					,strPort
					,strID
					,strPass
					,strServer
					,strMac
					,strPush
					,strWebPort;

	int nVer
				,nNetType
				,nName
				,nIp
				,nPort
				,nID
				,nPass
				,nServer
				,nMac
				,nPush
				,nWebPort;


	/**
	 * Takes all strings first and then the ints in the same field order, so the sixth int pairs
	 * with strID; nothing here checks that an int matches its string's real length, and null
	 * strings are stored as they are.
	 */
	public structDvr(String strVer, String strNetType, String strName, String strIp, String strPort, String strID, String strPass, String strServer, String strMac, String strPush, String strWebPort, int nVer, int nNetType, int nName, int nIp, int nPort, int nID, int nPass, int nServer, int nMac, int nPush, int nWebPort) {
		this.strVer = strVer;
		this.strNetType = strNetType;
		this.strName = strName;
		this.strIp = strIp;
		this.strPort = strPort;
		this.strID = strID;
		this.strPass = strPass;
		this.strServer = strServer;
		this.strMac = strMac;
		this.strPush = strPush;
		this.strWebPort = strWebPort;
		this.nVer = nVer;
		this.nNetType = nNetType;
		this.nName = nName;
		this.nIp = nIp;
		this.nPort = nPort;
		this.nID = nID;
		this.nPass = nPass;
		this.nServer = nServer;
		this.nMac = nMac;
		this.nPush = nPush;
		this.nWebPort = nWebPort;
	}
	
	String getVer() {
		return strVer;
	}
	
	String getNetType() {
		return strNetType;
	}
	
	String getName() {
		return strName;
	}
	
	String getIP() {
		return strIp;
	}
	
	String getPort() {
		return strPort;
	}

	String getID(){
		return strID;
	}
	String getPass(){
		return strPass;
	}
	String getServer(){
		return strServer;
	}
	String getMac(){
		return strMac;
	}
	String getPush() {
		return strPush;
	}
	String getWebPort(){
		return strWebPort;
	}
	
	/**
	 * Returns the int given to the constructor, not a length worked out from strVer here.
	 */
	int getVerLength() {
		return nVer;
	}
	
	int getNetTypeLength() {
		return nNetType;
	}
	
	int getNameLength() {
		return nName;
	}
	
	int getIPLength() {
		return nIp;
	}
	
	int getPortLength() {
		return nPort;
	}

	int getIDLength(){
		return nID;
	}
	int getPassLength(){
		return nPass;
	}
	int getServerLength(){
		return nServer;
	}
	int getMacLength(){
		return nMac;
	}
	int getPushLength() { return nPush; }
	int getWebPortLength(){
		return nWebPort;
	}
}
