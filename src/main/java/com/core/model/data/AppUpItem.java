/*
 * Serializable description of an app update: version code and name, APK URL, size text, MD5,
 * update text and a local APK path. Because it declares no serialVersionUID, Java serialization
 * derives one from the class shape. Adding or removing a member can therefore break reading
 * instances that were serialized earlier.
 */
package com.core.model.data;

import java.io.Serializable;

public class AppUpItem
  implements Serializable
{
  /**
   * APK size is kept as text, so no arithmetic is done on it here.
   */
  private String mApkSize;
  private String mInfo;
  private String mLocalApkPath;
  private String mMd5;
  private String mUrl;
  private int mVersionCode;
  private String mVersionName;
  
  public String getApkSize()
  {
    return this.mApkSize;
  }
  
  /**
   * Reads mUrl, the field written by setApkUrl.
   */
  public String getApkUrl()
  {
    return this.mUrl;
  }
  
  /**
   * Returns the path stored by setLocalApkPath, or null if it was never set.
   */
  public String getLoacalApkPath()
  {
    return this.mLocalApkPath;
  }
  
  public String getMd5()
  {
    return this.mMd5;
  }
  
  public String getUpdateInfo()
  {
    return this.mInfo;
  }
  
  public int getVersionCode()
  {
    return this.mVersionCode;
  }
  
  public String getVersionName()
  {
    return this.mVersionName;
  }
  
  /**
   * Only setter for mApkSize. The value is read back by getApkSize.
   */
  public void setAPkSize(String apkSize)
  {
    this.mApkSize = apkSize;
  }
  
  public void setApkUrl(String url)
  {
    this.mUrl = url;
  }
  
  public void setLocalApkPath(String localApkPath)
  {
    this.mLocalApkPath = localApkPath;
  }
  
  public void setMd5(String md5)
  {
    this.mMd5 = md5;
  }
  
  public void setUpdateInfo(String info)
  {
    this.mInfo = info;
  }
  
  public void setVersionCode(int versionCode)
  {
    this.mVersionCode = versionCode;
  }
  
  public void setVersionName(String versionName)
  {
    this.mVersionName = versionName;
  }
}
