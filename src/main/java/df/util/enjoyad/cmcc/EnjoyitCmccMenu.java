/*
 * Static helpers for an Android game's menus, built around the GameInterface SDK. They compose
 * text for about and help screens and show it in dialogs inflated from layouts found by name
 * through ResourceUtil, each closed by its OK button, plus a settings dialog whose seek bar drives
 * the music stream volume. Volume state is shared through PreferenceUtil: initializeApp_2013
 * records each stream's starting volume under the enum constant's name, and the exit callback in
 * exitDlg reads those records back before ending the process. Each dialog method catches any
 * exception and only prints its stack trace, so a failure while building a dialog leaves it
 * unshown.
 */
package df.util.enjoyad.cmcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.emagsoftware.gamebilling.api.GameInterface.GameExitCallback;

import df.util.android.ApplicationUtil;
import df.util.android.PreferenceUtil;
import df.util.android.ResourceUtil;
import df.util.type.StringUtil;

public class EnjoyitCmccMenu
{
	@SuppressWarnings("unused")
	private static final String TAG = 
		EnjoyitCmccMenu.class.getName();
	
	/**
	 * Separator placed between the fields of every composed message.
	 */
	private static final String DELIM_LINE = "\n";
	
	// 游戏声音和音乐的音量
	public static final String KEY_MUSIC_VOLUME = 
		"key.game.music.volume";
	public static final String KEY_SOUND_VOLUME = 
		"key.game.sound.volume";
	
	/**
	 * Picks which audio stream a volume call affects; its name() also serves as the preference key
	 * for the volume saved on entry.
	 */
	public enum EVolumType
	{
		e_volum_music,
		e_volum_ring,
	}
	
	// 游戏中的更多菜单
	public static void clickMenuMore(Context context)
	{
		// Hands control entirely to the SDK's more-games screen.
		GameInterface.viewMoreGames(context);
	}
	
	// "关于游戏菜单"
	public static void clickMenuAboutHaveBgImg(Context context,
			String gameName,
			String version ,
			String gameType,
			String company,
			String telephone,
			String email,
			Screen screen)
	{
		// product has no trailing newline, so DELIM_LINE is added after it below, while other ends
		// with one, so the message ends with a newline.
		String product= "名字：" + gameName + DELIM_LINE + 
			           "版本：" + version + DELIM_LINE +
			           "应用类型：" + gameType;
		String other= "开发商：" + company + DELIM_LINE + 
			           "客服电话：" + telephone + DELIM_LINE +
			           "客服邮箱：" + email + DELIM_LINE;
		String msg="关于游戏" + DELIM_LINE + 
			     product + DELIM_LINE +
			     other;
		
		// full_screen shows a full-screen Dialog and wrap_screen an AlertDialog; neither path sets
		// a background, so only the layout's own background appears, and any other value shows
		// nothing.
		switch(screen)
		{
		case full_screen:
			showFullScrHaveBmImg(context, msg);
			break;
		case wrap_screen:	
			showMyDlgHaveBmImg(context, msg);
			break;
		}
	}
	
	// "关于"
	public static void clickAboutScreen1(Context ctx,
			String gameName,
			String company,
			String phone,
			String email,
			EGravityType gravity,
			Screen screenType,
			String bgName)
	{
		// company is inserted three times into the rights and support paragraph, which runs as one
		// line between the name line and the contact lines.
		String aboutTxt="关于信息："+ DELIM_LINE 
			+ "游戏名称：" + gameName + DELIM_LINE 
			+ "开发商信息："+ company + "为" + gameName + "游戏的软件著作权人。" 
			+ company + "授权中国移动手机游戏基地在中国大陆从事本游戏的商业运营。" 
			+ company + "同时负责处理本游戏运营的相关客服服务及技术支持。" + DELIM_LINE 
			+ "客服电话：" + phone + DELIM_LINE 
			+ "客服邮箱：" + email + DELIM_LINE;
		showScreenHaveGravityWrap(ctx,
				gravity,
				screenType,
				bgName, 
				aboutTxt);
	}
	
	public static void showScreenHaveGravityWrap(Context ctx,
			EGravityType gravity,
			Screen screenType,
			String bgName,
			String msg)
	{
		 // Only this display method passes the text through StringUtil.toDBC before showing it.
		 String dbcMsg=StringUtil.toDBC(msg);
		 try
		 {
			LayoutInflater factory = LayoutInflater.from(ctx);
			int layId=ResourceUtil.getLayoutResourceIdFromName(ctx, "enjoyit_information_dlg");
			int okId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_dlg_ok_btn");
			int txtId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_dlg_txt");
			int bgId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_dlg_bg");
			int bgImgId=ResourceUtil.getDrawableResourceIdFromName(ctx,bgName);
			View dlgEntryView = factory.inflate(layId, null);
			Button okBtn=(Button)dlgEntryView.findViewById(okId);
			TextView txtView=(TextView)dlgEntryView.findViewById(txtId);
			// The background is replaced only when both the container id and the drawable named by
			// bgName resolved to positive ids; otherwise the layout's own background stays.
			if(bgId>0 && bgImgId>0)
			{
				ViewGroup bgLay=(ViewGroup)dlgEntryView.findViewById(bgId);
				bgLay.setBackgroundResource(bgImgId);
			}
			
			// Any screenType other than full_screen, null included, keeps a title-less theme that
			// still shows the status bar.
			int full_wrap_screen_type=android.R.style.Theme_Light_NoTitleBar;
			if(Screen.full_screen==screenType)
			{
				full_wrap_screen_type=android.R.style.Theme_Light_NoTitleBar_Fullscreen;
			}
			 
			// Declared final so the anonymous OK listener can capture it and dismiss it.
			final Dialog dialog=new Dialog(ctx,full_wrap_screen_type);
			dialog.setContentView(dlgEntryView);
			okBtn.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0) 
				{
					dialog.dismiss();
				}
			});
			 
			txtView.setText(dbcMsg);
			// Each EGravityType maps to the Gravity constant of the same name; a null gravity
			// throws here, is caught below, and the dialog is never shown because show() comes
			// after.
			switch(gravity)
			{
			case CENTER:
				 txtView.setGravity(Gravity.CENTER);
				 break;
			case TOP:
				txtView.setGravity(Gravity.TOP);
				break;
			case BOTTOM:
				txtView.setGravity(Gravity.BOTTOM);
				break;
			case LEFT:
				txtView.setGravity(Gravity.LEFT);
				break;
			case RIGHT:
				txtView.setGravity(Gravity.RIGHT);
				break;
			case CENTER_VERTICAL:
				txtView.setGravity(Gravity.CENTER_VERTICAL);
				break;
			case CENTER_HORIZONTAL:
				txtView.setGravity(Gravity.CENTER_HORIZONTAL);
				break;
			} 
			dialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 游戏中的帮助菜单
	public static void clickMenuHelpHaveBgImg(Context context,String helpBuf)
	{
		// Starts the help text on a new line with a six-space indent.
		String msg = DELIM_LINE + "      " + helpBuf;
		showMyDlgHaveBmImg(context, msg);
	}
	
	public static void showMyDlgHaveBmImg(Context ctx,String msg)
	{
		try
		{
			LayoutInflater factory = LayoutInflater.from(ctx);
			int layId=ResourceUtil.getLayoutResourceIdFromName(ctx, "enjoyit_information_dlg");
			int okId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_dlg_ok_btn");
			int txtId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_dlg_txt");
			View dlgEntryView = factory.inflate(layId, null);
			Button okBtn=(Button)dlgEntryView.findViewById(okId);
			TextView txtView=(TextView)dlgEntryView.findViewById(txtId);
			final AlertDialog dialog = new AlertDialog.Builder(ctx).create(); 
			// Zero spacing lets the inflated layout fill the AlertDialog's content area.
			dialog.setView(dlgEntryView,0,0,0,0);
			 
			txtView.setText(msg);
			okBtn.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View arg0) 
				{
					dialog.dismiss();
				}
			});
			
			dialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void showFullScrHaveBmImg(Context ctx,String msg)
	{
		 try
		 {
			LayoutInflater factory = LayoutInflater.from(ctx);
			int layId=ResourceUtil.getLayoutResourceIdFromName(ctx, "enjoyit_information_dlg");
			int okId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_dlg_ok_btn");
			int txtId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_dlg_txt");
			View dlgEntryView = factory.inflate(layId, null);
			Button okBtn=(Button)dlgEntryView.findViewById(okId);
			TextView txtView=(TextView)dlgEntryView.findViewById(txtId);
			// Same layout as showMyDlgHaveBmImg but shown as a full-screen, title-less Dialog.
			final Dialog dialog=new Dialog(ctx,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			dialog.setContentView(dlgEntryView);
			 
			txtView.setText(msg);
			okBtn.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0) 
				{
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 调音量
	public static void clickSetting(final Context ctx)
    {
		 try
		 {
	    	LayoutInflater factory = LayoutInflater.from(ctx);
	        // Uses a separate settings layout that must contain the OK button, message text and
	        // seek bar ids looked up below.
	        int layId=ResourceUtil.getLayoutResourceIdFromName(ctx, "enjoyit_setting_dlg");
	        int okId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_music_ok_btn");
	        View dlgEntryView = factory.inflate(layId, null);
	        Button okBtn=(Button)dlgEntryView.findViewById(okId);
	        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
	        dlg.setView(dlgEntryView,0,0,0,0);
	        okBtn.setOnClickListener(new OnClickListener() 
	        {
				public void onClick(View arg0) 
				{
					dlg.dismiss();
				}
			});
	        
	        int musicMsgId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_music_msg_txt");
	        int musicBarId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_music_seek");
	        TextView musicMsgTxt=(TextView)dlgEntryView.findViewById(musicMsgId);
	        SeekBar musicBar=(SeekBar)dlgEntryView.findViewById(musicBarId);
	        final int barMax=musicBar.getMax();
	        final int soundMaxVal;
	        final AudioManager audiomanage;
	        final int soundCurrentVal;
	        audiomanage= (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
	        soundMaxVal=audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        soundCurrentVal= audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
	        
	        // Scales the stream volume to bar units, multiplying before dividing so integer math
	        // does not truncate to zero: current 9 of max 15 with bar max 100 gives 9*100/15 = 60.
	        // This runs before the listener is attached, so setting the initial position saves
	        // nothing.
	        musicBar.setProgress(soundCurrentVal*barMax/soundMaxVal);
	        musicBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
	        {
				public void onStopTrackingTouch(SeekBar seekBar) 
				{
				}
				
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}
				
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					// Reverse scaling from bar units to stream units, truncating: progress 50 with
					// max 15 gives 15*50/100 = 7. The saved record keeps the bar progress, not the
					// stream value, and flag 0 asks AudioManager for no volume UI.
					int musicValue=soundMaxVal*progress/barMax;
					audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,musicValue,0);
					PreferenceUtil.saveRecord(ctx,KEY_MUSIC_VOLUME,progress);
				}
			});
	        
	        // Lets the explanatory text scroll when it is longer than its view.
	        musicMsgTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
	        dlg.show();
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
    }
	   
	public static void showMyDlg(Context ctx,String msg)
	{
		 try 
		 {
			 AlertDialog dialog = new AlertDialog.Builder(ctx)
			  .setMessage(msg)
			  .setNeutralButton("确定",new DialogInterface.OnClickListener() 
			  {
				public void onClick(DialogInterface dialogInterface, int i)
				{
				}
			  }).create();
		
			dialog.show();	
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	}
	
	public static void showFullScreenHaveBgHaveMessage(Context ctx,String bgName,int gravity,String msg)
	{
		try
		{
			LayoutInflater factory = LayoutInflater.from(ctx);
			int layId=ResourceUtil.getLayoutResourceIdFromName(ctx, "enjoyit_information_dlg");
			int okId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_dlg_ok_btn");
			int txtId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_dlg_txt");
			int bgId=ResourceUtil.getIdResourceIdFromName(ctx, "enjoyit_dlg_bg");
			int bgImgId=ResourceUtil.getDrawableResourceIdFromName(ctx,bgName);
			View dlgEntryView = factory.inflate(layId, null);
			Button okBtn=(Button)dlgEntryView.findViewById(okId);
			TextView txtView=(TextView)dlgEntryView.findViewById(txtId);
			if(bgId>0 && bgImgId>0)
			{
				ViewGroup bgLay=(ViewGroup)dlgEntryView.findViewById(bgId);
				bgLay.setBackgroundResource(bgImgId);
			}
			   
			final Dialog dialog=new Dialog(ctx,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			dialog.setContentView(dlgEntryView);
			okBtn.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0) 
				{
					dialog.dismiss();
				}
			});
			 
			txtView.setText(msg);
			// Only these six single constants are applied; CENTER_HORIZONTAL or a combination such
			// as Gravity.TOP|Gravity.LEFT equals none of them and leaves the layout's gravity
			// unchanged.
			if(gravity == Gravity.CENTER
				|| gravity == Gravity.TOP
				|| gravity == Gravity.BOTTOM
				|| gravity == Gravity.LEFT
				|| gravity == Gravity.RIGHT
				|| gravity == Gravity.CENTER_VERTICAL)
			{
				txtView.setGravity(gravity);
			}
			
			dialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	// 退出游戏
	public static void exitDlg(final Context ctx)
	{
		 // On confirmation both streams are restored before the app and the process end, so the
		 // volumes saved on entry are applied while the process still runs.
		 GameExitCallback callback = new GameExitCallback() 
	     {
			public void onConfirmExit() 
			{
		    	EnjoyitCmccMenu.exitResetVolume(ctx,EVolumType.e_volum_music);
		    	EnjoyitCmccMenu.exitResetVolume(ctx,EVolumType.e_volum_ring);
				ApplicationUtil.exitApp(ctx);
				System.exit(0);
			}
			
			public void onCancelExit() 
			{
			}
	     };
	     
	     // The SDK decides when to call onConfirmExit or onCancelExit.
	     GameInterface.exit(callback);
	}
	
	/**
	 * Only initializes the SDK; unlike initializeApp_2013 it records no entry volumes for
	 * exitResetVolume to restore.
	 */
	public static void initializeApp_2012(Activity act,String gameName,String companyName,String telephone)
	{
		GameInterface.initializeApp(act);
	}
	
	public static void initializeApp_2013(Activity act)
	{
		// 记录进入游戏时的音乐和声音音量，退出时恢复
		EnjoyitCmccMenu.entryVolumIsEnable(act,EVolumType.e_volum_music);
		// Entry volumes must be recorded before either branch below changes them, or the exit
		// restore would bring back the game's levels instead of the user's.
		EnjoyitCmccMenu.entryVolumIsEnable(act,EVolumType.e_volum_ring);
		// 初始化计费点
		GameInterface.initializeApp(act);
		// 根据手机设备的音乐开关，设定游戏中的音乐开关
	    if(!GameInterface.isMusicEnabled())
	    {
	    	// With the SDK's music switch off, both streams are muted.
	    	EnjoyitCmccMenu.setVolume(act,EVolumType.e_volum_music,0);
	    	EnjoyitCmccMenu.setVolume(act,EVolumType.e_volum_ring,0); 
	    }
	    else
	    {
	    	// 默认80%
	    	EnjoyitCmccMenu.setVolumCurrentInMax(act,EVolumType.e_volum_music,0.8f);
	    	// Sets each stream to 80% of its maximum, truncated: a max of 7 gives (int)(7*0.8) =
	    	// 5.
	    	EnjoyitCmccMenu.setVolumCurrentInMax(act,EVolumType.e_volum_ring,0.8f);
	    } 
	}
	
	public static void entryVolumIsEnable(Context ctx,EVolumType volumType)
	{
		int type=getVolumType(volumType);
		AudioManager manager = 
			(AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
		int val=manager.getStreamVolume(type);
		// Stored under "e_volum_music" or "e_volum_ring", the keys exitResetVolume reads.
		PreferenceUtil.saveRecord(ctx,volumType.name(),val);
	}
	
    /*  最大音量 */
    public static final int getMaxVolumVal(Context ctx,EVolumType volumType)
    {
    	AudioManager manager = 
    		(AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
    	return manager.getStreamMaxVolume(getVolumType(volumType));
    }
    
    public static final int getCurrentVolumVal(Context ctx,EVolumType volumeType)
    {
    	int type=getVolumType(volumeType);
    	AudioManager manager = 
    			(AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    	return manager.getStreamVolume(type);
    }
    
    /*  当前音量占最大音量的比值 */
    public static final float getVolumCurrentInMax(Context ctx,EVolumType volumType)
    {
    	float current = getCurrentVolumVal(ctx,volumType);
    	float max = getMaxVolumVal(ctx,volumType);
    	// Caps current at max so the ratio never exceeds 1: volume 9 of 15 returns 0.6.
    	current = current >= max ? max : current;
    	return current / max;
    }
    
    public static final void setVolumCurrentInMax(Context ctx,EVolumType volumType,float currentInMaxVal)
    {
    	// Only the upper end is capped; a negative ratio yields a negative value that setVolume
    	// passes on unchanged.
    	float ratio = currentInMaxVal > 1.0f ? 1.0f : currentInMaxVal;
    	int val = (int)(getMaxVolumVal(ctx,volumType)*ratio);
    	setVolume(ctx,volumType,val);
    }
    
    public static void setVolume(Context ctx,EVolumType volumType,int val)
    {
    	int type = getVolumType(volumType);
    	AudioManager manager =
    		(AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    	int max = getMaxVolumVal(ctx,volumType);
    	// Clamps only above the stream maximum; values below zero are not adjusted here.
    	val = val >= max ? max : val;
    	manager.setStreamVolume(type,val,0);
    }
    
    public static void exitResetVolume(Context ctx,EVolumType volumType)
    {
    	int type = getVolumType(volumType);
    	AudioManager manager = 
        	(AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
    	// -1 marks a missing record, so a stream is restored only if its volume was saved earlier;
    	// the record is left in place afterwards.
    	int val = PreferenceUtil.readRecord(ctx,volumType.name(),-1);
    	if(val >= 0)
    	{
    		manager.setStreamVolume(type,val,0);
    	}
    }
    
    private static final int getVolumType(EVolumType volumType)
    {
    	// Only e_volum_ring selects the ring stream; e_volum_music and null both select the music
    	// stream.
    	return EVolumType.e_volum_ring == volumType ? AudioManager.STREAM_RING : AudioManager.STREAM_MUSIC;
    }
    
	/**
	 * Chooses between a themed full-screen dialog and a normal-sized one.
	 */
	public enum Screen
	{
		wrap_screen,
		full_screen,
	}
	
	/**
	 * Each constant maps to the Gravity constant of the same name in showScreenHaveGravityWrap.
	 */
	public enum EGravityType
	{
		CENTER,
		TOP,
		BOTTOM,
		LEFT,
		RIGHT,
		CENTER_VERTICAL,
		CENTER_HORIZONTAL
	}
}
