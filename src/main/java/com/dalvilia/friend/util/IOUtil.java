/*
 * Returns the path of a CarPart folder at the root of external storage, creating the folder if it
 * is missing, or null when external storage is not mounted.
 */
package com.dalvilia.friend.util;

import android.os.Environment;

import java.io.File;

public class IOUtil 
{
    /** 
     * Get Sd Card save path 
     * 
     * @return SD Card save path 
     */  
    public static String GetSDCardCachePath()
    {
    	//如果TF卡存在  
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
    	{
    		//获取TF卡路径            
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CarPart";
            File fileDir = new File(filePath);
            
            if (!fileDir.exists()) // 判断文件是否存在 
            { 
                // mkdir creates only this one level, whose parent is the storage root.
                fileDir.mkdir(); //目录不存在的情况下，创建目录。 
            } 
            return filePath;
        } else
        {
            return null; 
        }
    }
}
