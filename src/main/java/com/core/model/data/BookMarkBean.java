/*
 * Bookmark or bookmark-folder record with id, title, URL, parent id, folder flag, icon, timestamps
 * and sync fields. It implements Select and can be passed between Android components as a
 * Parcelable. writeToParcel and CREATOR must handle the same fields in the same order: id, title,
 * URL, parent. No other field is written, including the icon and the sync data. A bean rebuilt
 * from a parcel therefore has all of those at null or 0.
 */
package com.core.model.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.core.activity.Select;

public class BookMarkBean
  implements Parcelable, Select
{
  /**
   * Raw Creator that builds a bean with the no-argument constructor and reads int, string, string,
   * int. If a field is added to writeToParcel, the matching read must be added here at the same
   * position. Otherwise every later value is read into the wrong field.
   */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
  {
    public BookMarkBean createFromParcel(Parcel parcel)
    {
      BookMarkBean bean = new BookMarkBean();
      bean.setId(parcel.readInt());
      bean.setTitle(parcel.readString());
      bean.setUrl(parcel.readString());
      bean.setParent(parcel.readInt());
      return bean;
    }
    
    // Returns an array of the requested size with every slot null, as Parcelable.Creator expects.
    public BookMarkBean[] newArray(int size)
    {
      return new BookMarkBean[size];
    }
  };
  private String mAccountName;
  private int mDisplayPriority;
  private Bitmap mIcon;
  private int mId;
  private int mIsDeleted;
  /**
   * Folder flag stored as an int and returned by isFolder. Nothing here limits it to 0 or 1.
   */
  private int mIsFolder;
  private long mLastModityTime;
  private int mOperation;
  /**
   * Id of the parent entry. It is one of the four fields carried through a parcel.
   */
  private int mParent;
  private int mSnapshotId;
  private String mSnycServer;
  private String mSnycState;
  private String mTitle;
  private String mUrl;
  private String mVersion;
  
  /**
   * Static access to the same shared CREATOR instance.
   */
  public static Parcelable.Creator getCreator()
  {
    return CREATOR;
  }
  
  /**
   * 0 declares that the parcel holds no file descriptors.
   */
  public int describeContents()
  {
    return 0;
  }
  
  public String getAccountName()
  {
    return this.mAccountName;
  }
  
  public int getDisplayPriority()
  {
    return this.mDisplayPriority;
  }
  
  public Bitmap getIcon()
  {
    return this.mIcon;
  }
  
  public int getId()
  {
    return this.mId;
  }
  
  public int getIsDeleted()
  {
    return this.mIsDeleted;
  }
  
  public long getLastModityTime()
  {
    return this.mLastModityTime;
  }
  
  public int getOperation()
  {
    return this.mOperation;
  }
  
  public int getParent()
  {
    return this.mParent;
  }
  
  public int getSnapshotId()
  {
    return this.mSnapshotId;
  }
  
  public String getSnycServer()
  {
    return this.mSnycServer;
  }
  
  public String getSnycState()
  {
    return this.mSnycState;
  }
  
  public String getTitle()
  {
    return this.mTitle;
  }
  
  public String getUrl()
  {
    return this.mUrl;
  }
  
  public String getVersion()
  {
    return this.mVersion;
  }
  
  public int isFolder()
  {
    return this.mIsFolder;
  }
  
  public void setAccountName(String accountName)
  {
    this.mAccountName = accountName;
  }
  
  public void setDisplayPriority(int displayPriority)
  {
    this.mDisplayPriority = displayPriority;
  }
  
  public void setIcon(Bitmap icon)
  {
    this.mIcon = icon;
  }
  
  public void setId(int id)
  {
    this.mId = id;
  }
  
  public void setIsDeleted(int isDeleted)
  {
    this.mIsDeleted = isDeleted;
  }
  
  public void setIsFolder(int isFolder)
  {
    this.mIsFolder = isFolder;
  }
  
  public void setLastModityTime(long lastModityTime)
  {
    this.mLastModityTime = lastModityTime;
  }
  
  public void setOperation(int operation)
  {
    this.mOperation = operation;
  }
  
  public void setParent(int parent)
  {
    this.mParent = parent;
  }
  
  public void setSnapshotId(int snapshotId)
  {
    this.mSnapshotId = snapshotId;
  }
  
  public void setSnycServer(String snycServer)
  {
    this.mSnycServer = snycServer;
  }
  
  public void setSnycState(String snycState)
  {
    this.mSnycState = snycState;
  }
  
  public void setTitle(String title)
  {
    this.mTitle = title;
  }
  
  public void setUrl(String url)
  {
    this.mUrl = url;
  }
  
  public void setVersion(String version)
  {
    this.mVersion = version;
  }
  
  /**
   * The flags argument is not used. The write order here must match the read order in
   * createFromParcel exactly.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.mId);
    parcel.writeString(this.mTitle);
    parcel.writeString(this.mUrl);
    parcel.writeInt(this.mParent);
  }
}
