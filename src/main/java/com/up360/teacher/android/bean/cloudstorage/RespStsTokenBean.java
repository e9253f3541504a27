/*
 * Holds one set of temporary cloud-storage credentials: the bucket, the endpoint, the access key
 * pair, the security token and its expiration. Each value is a plain string with a getter and a
 * setter, and none of them is checked.
 */
package com.up360.teacher.android.bean.cloudstorage;

public class RespStsTokenBean {

	/**
	 * Expiration is kept as the raw string. Nothing here parses it or compares it with the clock,
	 * so a caller has to judge staleness itself.
	 */
	private String expiration;
	private String bucketName;
	private String endPoint;
	private String accessKeyId;
	private String accessKeySecret;
	private String securityToken;

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getAccessKeyId() {
		return accessKeyId;
	}

	public void setAccessKeyId(String accessKeyId) {
		this.accessKeyId = accessKeyId;
	}

	public String getAccessKeySecret() {
		return accessKeySecret;
	}

	public void setAccessKeySecret(String accessKeySecret) {
		this.accessKeySecret = accessKeySecret;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}
}
