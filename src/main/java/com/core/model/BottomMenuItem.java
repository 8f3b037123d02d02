/*
 * Mutable record for one bottom-menu entry. It holds an item id, a selected flag, a focus flag,
 * default and selected label texts, and icon ids for the default, selected and unabled states,
 * each with a separate dark variant. Nothing here picks an icon or a text from the flags. Callers
 * read a flag and then call the matching getter themselves. Setting mSelected alone changes no
 * other field.
 */
package com.core.model;

public class BottomMenuItem
{
    /**
     * Icon ids are plain ints with no check. An unset id stays 0, so a caller cannot tell an unset
     * id from an explicit 0.
     */
    private int defaultIconId;
    private int defaultIconIdDark;
    private String defaultText;
    /**
     * Starts false, and only setFocusUnabled changes it.
     */
    private boolean mFocusUnabled;
    private int mItemId;
    /**
     * Starts false. It is written by setSelected and read by isSelected.
     */
    private boolean mSelected;
    private int selectedIconId;
    private int selectedIconIdDark;
    /**
     * Each label string stays null until its setter runs.
     */
    private String selectedText; 
    /**
     * Same rules as the other icon ids: a plain int, 0 until set.
     */
    private int unabledIconId;
    private int unabledIconIdDark;
    
    public int getDefaultIconId()
    {
        return this.defaultIconId;
    }
    
    public int getDefaultIconIdDark()
    {
        return this.defaultIconIdDark;
    }
    
    public String getDefaultText()
    {
        return this.defaultText;
    }
    
    public int getItemId()
    {
        return this.mItemId;
    }
    
    public int getSelectedIconId()
    {
        return this.selectedIconId;
    }
    
    public int getSelectedIconIdDark()
    {
        return this.selectedIconIdDark;
    }
    
    public String getSelectedText()
    {
        return this.selectedText;
    }
    
    public int getUnabledIconId()
    {
        return this.unabledIconId;
    }
    
    public int getUnabledIconIdDark()
    {
        return this.unabledIconIdDark;
    }
    
    public boolean isFocusUnabled()
    {
        return this.mFocusUnabled;
    }
    
    public boolean isSelected()
    {
        return this.mSelected;
    }
    
    public void setDefaultIconId(int defaultIconId)
    {
        this.defaultIconId = defaultIconId;
    }
    
    public void setDefaultIconIdDark(int defaultIconIdDark)
    {
        this.defaultIconIdDark = defaultIconIdDark;
    }
    
    public void setDefaultText(String defaultText)
    {
        this.defaultText = defaultText;
    }
    
    public void setFocusUnabled(boolean focusUnabled)
    {
        this.mFocusUnabled = focusUnabled;
    }
    
    public void setItemId(int itemId)
    {
        this.mItemId = itemId;
    }
    
    public void setSelected(boolean selected)
    {
        this.mSelected = selected;
    }
    
    public void setSelectedIconId(int selectedIconId)
    {
        this.selectedIconId = selectedIconId;
    }
    
    public void setSelectedIconIdDark(int selectedIconIdDark)
    {
        this.selectedIconIdDark = selectedIconIdDark;
    }
    
    public void setSelectedText(String selectedText)
    {
        this.selectedText = selectedText;
    }
    
    public void setUnabledIconId(int unabledIconId)
    {
        this.unabledIconId = unabledIconId;
    }
    
    public void setUnabledIconIdDark(int unabledIconIdDark)
    {
        this.unabledIconIdDark = unabledIconIdDark;
    }
}
