/*
 * Keeps a single PageRecovery in static fields along with the moment it was stored, so one part of
 * the app can leave page state behind and another can collect it shortly after. getPageData hands
 * the value over and forgets it, while clearData discards it without reading.
 */
package com.dradenor.yike.mvp.resourcedown.live;

import com.baidu.homework.common.net.model.v1.PageRecovery;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PageRecoveryStorage {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static long storeTime;
	private static PageRecovery storeData;

	public static void storePageData(PageRecovery data){
		if(PatchProxy.proxy(new Object[]{data},null,changeQuickRedirect,true,46105,new Class[]{PageRecovery.class},Void.TYPE).isSupported){
			return;
		}
		storeData=data;
		storeTime=System.currentTimeMillis();
	}

	public static PageRecovery getPageData(){
		PatchProxyResult result=PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,46106,new Class[0],PageRecovery.class);
		if(result.isSupported){
			return (PageRecovery) result.result;
		}
		// stored data is handed out once and only within 10 seconds of storing
		if (storeData!=null&&storeTime>0&&System.currentTimeMillis()-storeTime<10*1000){
			PageRecovery data=storeData;
			// Resetting both fields is what makes the next read return null.
			storeTime=0;
			storeData=null;
			return data;
		}
		return null;
	}


	public static void clearData(){
		storeData=null;
		storeTime=0;
	}


}
