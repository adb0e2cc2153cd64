/*
 * Loads list images from three places in turn: a map of soft references shared through
 * CommUtil.ImageCache, a folder named Image under a directory the caller supplies, and then the
 * network on a new background thread. A hit in memory or on disk returns the Drawable at once. A
 * network load returns null; later it stores the image in the memory cache, writes it to the Image
 * folder and passes it to the ImageCallback through a Handler. Disk files are named by the last
 * path segment of the URL, so the saving step and the lookup step must use the same rule.
 */
package com.dalvilia.friend.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 异步加载列表中的图片 This asyncImageLoader is the async image loader . After
 * you create a instance ,you can use the loadDrawable to complete your task.
 * 
 * 
 */
public class AsyncImageLoader {

    /**
     * 图片加载完成后回调的接口
     */
    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

    /**
     * 加载图片：先从缓存中获得图片，没有就从网络中获取
     * @param imageUrl 图片路径
     * @param imageCallback 下载完成后回调函数
     * @return 若从缓存或者本地找到图片，则直接返回；若从网络获取图片，则返回空，等待完成后回调
     */
    public Drawable loadDrawable(final String appPath, final String imageUrl, final ImageCallback imageCallback) {
    	Log.d("TT", "Img " + imageUrl);
    	// Null or empty URLs load nothing and never reach the callback.
    	if(imageUrl==null || imageUrl.length()<1){ //若图片路径为空
    		return null; //则不加载，直接返回空
    	}
    	
        //判断内存中是否已缓存该图片
    	boolean inCache = CommUtil.ImageCache.containsKey(imageUrl); //判断是否包含有键值为url的项
    	// If the key exists but the GC has cleared the soft reference, control skips the disk
    	// branch, which is the else of this test, and goes straight to the network load.
    	if (inCache) { //若已缓存该图片
    		SoftReference<Drawable> softReference = CommUtil.ImageCache.get(imageUrl); //获得该图片
            Drawable softDrawable = softReference.get();
            if (softDrawable != null) { //若SoftReference的引用未被GC回收
            	Log.d("TT", "Img from Soft");
                return softDrawable; //若从缓存或者本地找到图片，则直接返回
            }
        }
    	//若图片未缓存到内存
        else if(appPath!=null){ //且有本地路径
        	String filePath = appPath + "/Image/";
        	// For a URL ending in /img/a.jpg the file name is a.jpg; a URL with no slash uses the
        	// whole string.
        	String fileName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
	    	File file = new File(filePath);
	    	// listFiles returns null when the Image folder does not exist yet, which skips the
	    	// disk lookup.
	    	File []list = file.listFiles();
	    	
	    	int i = 0;
	    	if(list!=null){
		    	for (; i < list.length; i++) {
					if(fileName.equals(list[i].getName()))
						break;
				}
		    	if(i<list.length){ //若图片存在于本地路径中
		    		Log.d("TT", "Img from appPath"); 
		    		return Drawable.createFromPath(filePath+fileName); //则从本地存储内加载
		    	}
	    	}
        }
        
        // new Handler() binds to the Looper of the calling thread, so loadDrawable must be called
        // from a thread that has one, usually the UI thread, for the callback to run there.
        final Handler handler = new Handler() { //创建并用于接受来自工作线程的消息
            @Override
            public void handleMessage(Message message) {
            	Log.d("TT", "Img from handler "+imageUrl);
                imageCallback.imageLoaded((Drawable) message.obj, imageUrl); //调用回调函数，将数据反馈到UI界面显示
            }
        };

        new Thread() {
            @Override
            public void run() {
            	// When the download gives null, nothing is cached, saved or sent, and the callback
            	// is never called.
            	Drawable drawable = loadImageFromUrl(imageUrl);
            	if(drawable !=null){
	    			//实例化图片资源对象，并置入缓存中，防止重复下载
            		CommUtil.ImageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
    				Log.d("TT", "Img set ImageCache");
	    			
	            	if(appPath!=null){ //且有本地路径
	    	            // mkdir creates only the last directory level, so appPath itself must
	    	            // already exist.
	    	            File fileDir = new File(appPath + "/Image/");
	    		        if (!fileDir.exists()) { // 判断文件是否存在 
	    		            fileDir.mkdir(); //目录不存在的情况下，创建目录。 
	    		        } 
	    	            File fileImg = new File(fileDir,imageUrl.substring(imageUrl.lastIndexOf("/")+1)); 
	    	            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
	    	            ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
	    	            // The image is re-encoded as JPEG at quality 100 whatever format the URL
	    	            // served, and is saved under the URL's own file name.
	    	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); 
	    	            byte[] bitmapdata = bos.toByteArray(); 
	    	            FileOutputStream fos; 
	    				try { 
	    					fos = new FileOutputStream(fileImg);
	    					try {
	    						fos.write(bitmapdata); 
	    					} finally {
	    						fos.close();
	    					}
	    				} catch (Exception e) {
	    					Log.d("EE", e.getMessage()); 
	    					e.printStackTrace(); 
	    				} 
	    				Log.d("TT", "Img set fileDir" + fileDir);
	            	}
	                // The Drawable travels as the message's obj; handleMessage casts it back and
	                // passes it to imageCallback together with the URL.
	                Message message = handler.obtainMessage(0, drawable);
	                handler.sendMessage(message);
            	}
            }
        }.start();
        return null;
    }

    /**
     * 从网络获取图片  Load image from the url 
     * 
     * @param url
     *            图片路径
     * @return a drawable object 载入图片信息
     * 
     */
    public static Drawable loadImageFromUrl(String url) {
        URL imageUrl;
        InputStream is = null;
        try 
        {
        	imageUrl = new URL(url);
        	is = (InputStream) imageUrl.getContent();
        } catch (MalformedURLException e1) {  
        	e1.printStackTrace();  
        	Log.d("TT", "MalformedURLException null");
        } catch (IOException e) {  
        	e.printStackTrace();  
        	Log.d("TT", "IOException null");
        }catch (Exception e) {
        	Log.d("TT", "Exception null");
		}
        // Exceptions above are only logged, so this line runs even when no stream was opened; the
        // caller treats a null result as a failed load.
        Drawable d = Drawable.createFromStream(is, "src");
        if (is != null) {
        	try {
        		is.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        if( d == null){
        	Log.d("TT", "Drawable is null");
        }
        return d;
    }
}
