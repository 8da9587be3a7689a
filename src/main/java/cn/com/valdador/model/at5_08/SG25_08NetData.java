/*
 * Keeps the app's copy of a mixer's settings in static fields and exchanges them with the device
 * over Bluetooth LE, using the connection objects held in ChoiceActivity. Other code sets a field
 * and puts 1 in its cell of sendDataMark. Once goTheTimer has run, the timer task turns at most
 * one marked cell per tick into a ten-byte frame and writes it: FE 0D, three address bytes, a
 * value, three zero bytes, then FF. readdata parses reply bytes gathered in
 * ChoiceActivity.intData, stores their values back into the same fields, and trims the buffer with
 * dellt. The other static helpers convert between hex strings, bytes and unsigned ints, split a
 * number into bytes, pull numbers out of text and map a reverb level.
 */
package cn.com.valdador.model.at5_08;

import android.util.Log;

import cn.com.valdador.akia_all.ChoiceActivity;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so all callers share one set of settings, one grid of send marks and one
 * timer, and the task reads the fields on the Timer's own background thread.
 */
public class SG25_08NetData {
	public static int hc50different;
	public static int power;
	public static int headphone;
	public static int noisedoor_data;
	/**
	 * Starting value that cell (0,7) sends if it is marked before other code or a reply read by
	 * readdata changes it.
	 */
	public static int tcMode = 1;
	public static int version;
	public static int information;
	public static int Refresh;
	public static int oldinformation;
	public static int live_mode;	
	public static int live_volume;
	
	public static int guitar_volume;
	public static int guitar_a_amplifier = 0;
	public static int guitar_b_modulation = 0;
	public static int guitar_gain;
	public static int guitar_mode;
	public static int guitar_eq1_data;
	public static int guitar_eq2_data;
	public static int guitar_eq3_data;
	public static int guitar_eq4_data;
	public static int guitar_eq5_data;
	public static int guitar_eq6_data;
	public static int guitar_eq7_data;
	public static int guitar_bass_data;
	public static int guitar_middle_data;
	public static int guitar_high_data;
	public static int guitar_noisedoor_data;
	public static int guitar_distortion_mode;
	public static int guitar_effect_level;	
	
	
	public static int mic_volume;
	public static int mic_mode;
	public static int mic_eq1_data;
	public static int mic_eq2_data;
	public static int mic_eq3_data;
	public static int mic_eq4_data;
	public static int mic_eq5_data;
	public static int mic_eq6_data;
	public static int mic_eq7_data;
	public static int mic_bass_data;
	public static int mic_middle_data;
	public static int mic_high_data;
	public static int mic_first_data;
	public static int mic_soundratio_data;
	public static int mic_changesound_data;
	public static int mic_feedback_data;
	public static int mic_effect_level;
	public static int mic_wanghong_level;//麦克风网红混响	
	public static int aux_volume;
	public static int aux_eq1_data;
	public static int aux_eq2_data;
	public static int aux_eq3_data;
	public static int aux_eq4_data;
	public static int aux_eq5_data;
	public static int aux_eq6_data;
	public static int aux_eq7_data;
	public static int aux_bass_data;
	public static int aux_middle_data;
	public static int aux_high_data;
	public static int aux_channel_data = 0;
	public static int aux_musicbignumber = 1;
	/**
	 * Low and high byte of a song number. Cell (3,19) sends them in that order, and readdata fills
	 * both from a 04 07 00 frame.
	 */
	public static int aux_musiclownumber;
	public static int aux_musichighnumber;
	public static int aux_disappear_data;
	public static int auxdata_oneorall;
	public static int auxdata_record;
	public static int auxdata_stoporplay;
	
	public static int bluetooth_state;
	
	public static int echo_time_data;
	public static int echo_fb_data;
	
	public static int chorus_depth_data;
	public static int chorus_rate_data;
	
	/**
	 * Sent by cell (0,2) under address 05 03 00. It starts at 1, so that cell sends 01 before
	 * anything sets it.
	 */
	public static int effect_mode_data = 1;
	public static int reverb_time_data;
	/**
	 * These two travel together. Cell (4,1) puts the first in place of the third address byte and
	 * the second in the value byte, and readdata reads them back the same way from a 05 02 frame.
	 */
	public static int gofang_volume_data = 0;
	public static int jiangting_volume_data = 0;
	public static int effect_time_data;
	public static Timer timer1 = new Timer();
	public static int goondo;
	public static boolean timeronoff = false;
	/**
	 * Send flags: a cell holding 1 asks the task for one frame, and row i with column j picks
	 * which. Rows 1 to 4 hold commands whose first address byte is 02, 03, 04 and 05, row 5 holds
	 * the 03 0B to 03 12 addresses, and row 0 holds the rest. Marking a cell several times before
	 * the next tick sends one frame, built from the field's value at that moment.
	 */
	public static int[][] sendDataMark = new int[20][20];
	public static int mic2_volume;
	public static int mic2_mode;
	public static int mic2_eq1_data;
	public static int mic2_eq2_data;
	public static int mic2_eq3_data;
	public static int mic2_eq4_data;
	public static int mic2_eq5_data;
	public static int mic2_eq6_data;
	public static int mic2_eq7_data;
	public static int mic2_bass_data;
	public static int mic2_middle_data;
	public static int mic2_high_data;
	public static int mic2_first_data;
	public static int mic2_soundratio_data;
	public static int mic2_changesound_data;
	public static int mic2_feedback_data;
	public static int mic2_effect_level;
	public static int mic2_wanghong_level;
	
	 /**
	  * Starts the send loop on timer1's background thread. java.util.Timer rejects a task that is
	  * already scheduled with IllegalStateException, so a later call is caught and ignored and the
	  * first schedule stays in force.
	  */
	 public static void goTheTimer()
	 { 
		 try{
			timer1.schedule( task, 100, 400 ); //延时100ms后执行TimerTask定义的内容，间隔400ms
		 }catch (Exception e)
		 {
		 }
	 }
	 // 每次只发送一条已标记的指令
	 public static TimerTask task = new TimerTask(){
		        
		        // Scans the grid row by row, column by column, and acts only on the first cell
		        // holding 1 before returning. Marks therefore drain in grid order rather than in
		        // the order they were set.
		        public void run()  {
		        	// While this guard fails, no mark is cleared. Settings changed while
		        	// disconnected, or while another model is selected, go out in grid order once
		        	// it holds.
		        	if(ChoiceActivity.mConnected&&ChoiceActivity.correctService&&ChoiceActivity.model==22)
		        	{
		        	for(int i=0;i<20;i++)
		        	{
		        		for(int j=0;j<20;j++)
		        		{
		        			if(sendDataMark[i][j] == 1)
		        			{
		        				// The mark is cleared before the frame is built and written. A
		        				// write that fails below is not tried again unless the cell is
		        				// marked anew, while a mark set during this tick is sent on a
		        				// later one.
		        				sendDataMark[i][j] = 0;
		        				if(i==0&&j==0)
		        				{
		        					
		        				}else if(i==0&&j==1)
		        				{
		        					// No field goes into this frame, and its address byte AA
		        					// matches no case in readdata's switch.
		        					String string = "FE0DAA000000000000FF";//发送状态查询指令
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==0&&j==2)//效果模式
			                    {
			                        // Worked example: effect_mode_data 1 gives FE 0D 05 03 00 01
			                        // 00 00 00 FF. Bytes 2 to 4 are the address readdata switches
			                        // on, and byte 5 is the value.
			                        String string = "FE0D050300"
			                                +inttoHexString(effect_mode_data)
			                                +"000000FF";
			                        ChoiceActivity.WriteBytes = hexStringToBytes(string);
			                    }
						
		        				else if(i==0&&j==3)//底噪门
		        				{
		        					String string = "FE0D010500"
		        				                   +inttoHexString(noisedoor_data)
		        					               +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==0&&j==4)//误码分析
		        				{
		        					// The value byte is fixed at 00 here and in the factory-reset
		        					// frame below, so no field takes part; only marking the cell
		        					// matters.
		        					String string = "FE0D010200"+"00"
		          					               +"000000FF";
		        				    ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==0&&j==5)//耳机
		        				{
		        					String string = "FE0D010100"
		        				                   +inttoHexString(headphone)
		        					               +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==0&&j==6)//出厂设置
		        				{
		        					String string = "FE0D010300"+"00"
		      					                   +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==0&&j==7)//TC字符移动
		        				{
		        					String string = "FE0D010400"
   				                       +inttoHexString(tcMode)
   				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==0&&j==8)//直播
		        				{
		        					String string = "FE0D010600"
		  				                  +inttoHexString(live_mode)
		  				                  +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==0&&j==9)//直播音量
		        				{
		        					String string = "FE0D050400"
		  				                  +inttoHexString(live_volume)
		  				                  +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);

		        				}
		        				else if(i==1&&j==0)
		        				{//吉他音量
		        					// Every address in row 1 starts with 02. readdata matches on
		        					// the same three bytes, so an address changed here needs the
		        					// same change in its switch.
		        					String string = "FE0D020100"
  				                       +inttoHexString(guitar_volume)
  				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        					
		        				}
		        				else if(i==1&&j==1)
		        				{//A切换
		        					String string = "FE0D020200"
 				                       +inttoHexString(guitar_a_amplifier)
 				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==2)
		        				{//增益
		        					String string = "FE0D020300"
  				                       +inttoHexString(guitar_gain)
  				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==3)
		        				{//保留CC
		        					// Third byte 07 follows the band indices 00 to 06 that the
		        					// next seven columns use, and the value is always 00. Rows 2,
		        					// 3 and 5 send the same shape as 03 02 07, 04 02 07 and 03 0C
		        					// 07.
		        					String string = "FE0D020407"+ "00"
   				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==4)
		        				{
		        					// EQ band n of 7 goes out as 02 04 0(n-1) with the level in
		        					// the value byte, so guitar_eq4_data 12 gives
		        					// FE0D0204030C000000FF. Values must stay within 0 to 255,
		        					// since inttoHexString pads only to two digits.
		        					String string = "FE0D020400"
   				 				          +inttoHexString(guitar_eq1_data)
  				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==5)
		        				{
		        					String string = "FE0D020401"
   				 				          +inttoHexString(guitar_eq2_data)
  				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==6)//频点3
		        				{
		        					 String string = "FE0D020402"
   				 				          +inttoHexString(guitar_eq3_data)
  				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==7)//频点4
		        				{
		        					 String string = "FE0D020403"
   				 				          +inttoHexString(guitar_eq4_data)
  				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==8)//频点5
		        				{
		        					 String string = "FE0D020404"
   				 				          +inttoHexString(guitar_eq5_data)
  				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==9)//频点6
		        				{
		        					 String string = "FE0D020405"
   				 				          +inttoHexString(guitar_eq6_data)
  				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==10)//频点7
		        				{
		        					 String string = "FE0D020406"
   				 				          +inttoHexString(guitar_eq7_data)
  				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==11)
		        				{//低音
		        					String string = "FE0D020500"
 				 				          +inttoHexString(guitar_bass_data)
				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==12)
		        				{//中音
		        					String string = "FE0D020501"
 				 				          +inttoHexString(guitar_middle_data)
				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==13)
		        				{//高音
		        					String string = "FE0D020502"
 				 				          +inttoHexString(guitar_high_data)
				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==1&&j==14)//混响，延时，合唱
		        				{
		        					// Two-value frame: guitar_mode takes the third address byte
		        					// and guitar_effect_level the value, so mode 2 with level 30
		        					// gives FE0D0206021E000000FF. readdata cannot switch on these
		        					// three bytes and reads them in its default branch.
		        					String string = "FE0D0206"+inttoHexString(guitar_mode)
		 				 				          +inttoHexString(guitar_effect_level)
				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        					
		        				}
		        				else if(i==1&&j==15)
		        				{
		        					String string = "FE0D020700"
		 				 				          +inttoHexString(guitar_noisedoor_data)
				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==0)
		        				{//麦1音量
		        					// Row 2 repeats the guitar layout under first byte 03. Its EQ
		        					// bands are 03 02 00 to 03 02 06 in columns 2 to 8, and its
		        					// tone controls are 03 03 00 to 03 03 02 in columns 9 to 11.
		        					String string = "FE0D030100"
 				                       +inttoHexString(mic_volume)
				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);	
		        				}
		        				else if(i==2&&j==1)
								{//麦1开关
									String string = "FE0D030207"+"00"
		 				 							+"000000FF";
									ChoiceActivity.WriteBytes = hexStringToBytes(string);	
								}
		        				else if(i==2&&j==2)
		        				{//EQ1
		        					String string = "FE0D030200"
				                       +inttoHexString(mic_eq1_data)
				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);	
		        				}
		        				else if(i==2&&j==3)
		        				{//EQ2
		        					String string = "FE0D030201"
			                       +inttoHexString(mic_eq2_data)
			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);	
		        				}
		        				else if(i==2&&j==4)
		        				{//EQ3
		        					String string = "FE0D030202"
  			                       +inttoHexString(mic_eq3_data)
  			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==5)
		        				{//EQ4
		        					String string = "FE0D030203"
  			                       +inttoHexString(mic_eq4_data)
  			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==6)
		        				{//EQ5
		        					String string = "FE0D030204"
  			                       +inttoHexString(mic_eq5_data)
  			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==7)
		        				{//EQ6
		        					String string = "FE0D030205"
  			                       +inttoHexString(mic_eq6_data)
  			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==8)
		        				{//EQ7
		        					String string = "FE0D030206"
  			                       +inttoHexString(mic_eq7_data)
  			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==9)//低音
		        				{
		        					String string = "FE0D030300"
		 	                       +inttoHexString(mic_bass_data)
			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==10)
		        				{//中音
		        					String string = "FE0D030301"
		 	                       +inttoHexString(mic_middle_data)
			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==11)
		        				{//高音
		        					String string = "FE0D030302"
		 	                       +inttoHexString(mic_high_data)
			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==12)
		        				{//麦1优先
		        					String string = "FE0D030400"
		 	                       +inttoHexString(mic_first_data)
			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==13)//麦1比例
		        				{
		        					String string = "FE0D030500"
		 	                       +inttoHexString(mic_soundratio_data)
			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==14)
		        				{//麦1变声
		        					String string = "FE0D030600"
		 	                       +inttoHexString(mic_changesound_data)
			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==15)//麦1反馈
		        				{
		        					String string = "FE0D030700"
	          	 	                       +inttoHexString(mic_feedback_data)
	        		                       +"000000FF";
	        					    ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==2&&j==16)//麦1混响
		        				{
		        					// Same shape as the guitar's 02 06 frame, under 03 08:
		        					// mic_mode goes in byte 4 and mic_effect_level in byte 5.
		        					String string = "FE0D0308"+inttoHexString(mic_mode)
	          	 	                       +inttoHexString(mic_effect_level)
	        		                       +"000000FF";
	        					    ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        			
		        				else if(i==2&&j==17)//网红Level
		        				{
		        					String string = "FE0D030900"
	          	 	                       +inttoHexString(mic_wanghong_level)
	        		                       +"000000FF";
	        					    ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==0)
		        				{//aux
		        					// Row 3 addresses start with 04. Columns 2 to 8 and 9 to 11
		        					// follow the same band and tone layout as the guitar and mic
		        					// rows, under 04 02 and 04 03.
		        					String string = 	"FE0D040100"
 				                     +inttoHexString(aux_volume)
				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==1)
		        				{//aux开关
		        					String string = 	"FE0D040207"+"00"
			                     +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==2)
		        				{//EQ1
		        					String string = 	"FE0D040200"
				                       +inttoHexString(aux_eq1_data)
				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==3)
		        				{//EQ2
		        					String string = 	"FE0D040201"
			                       +inttoHexString(aux_eq2_data)
			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==4)
		        				{//EQ3
		        					String string = 	"FE0D040202"
		  			                       +inttoHexString(aux_eq3_data)
		  			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==5)
		        				{//EQ4
		        					String string = 	"FE0D040203"
		  			                       +inttoHexString(aux_eq4_data)
		  			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==6)
		        				{//EQ5
		        					String string = 	"FE0D040204"
		  			                       +inttoHexString(aux_eq5_data)
		  			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==7)
		        				{//EQ6
		        					String string = 	"FE0D040205"
		  			                       +inttoHexString(aux_eq6_data)
		  			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==8)
		        				{//EQ7
		        					String string = 	"FE0D040206"
		  			                       +inttoHexString(aux_eq7_data)
		  			           				+"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==9)//低音
		        				{
		        					String string = 	"FE0D040300"
		 	                       +inttoHexString(aux_bass_data)
			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==10)
		        				{//中音
		        					String string = 	"FE0D040301"
		 	                       +inttoHexString(aux_middle_data)
					                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==11)
		        				{//高音
		        					String string = 	"FE0D040302"
		 	                       +inttoHexString(aux_high_data)
				                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==12)
		        				{//aux通道模式
		        					String string = 	"FE0D040400"
		 	                       +inttoHexString(aux_channel_data)
		 	                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==13)
		        				{
		        					// Columns 13 to 15 differ only in the third byte, 01 to 03,
		        					// with the value fixed at 00. Columns 16 and 17 continue under
		        					// 04 05 with 04 and 05, and those two do carry a field.
		        					String string = 	"FE0D040501"+"00"
		 	                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==14)//mp3
		        				{
		        					String string = 	"FE0D040502"+"00"
		 	                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==15)
		        				{
		        					String string = 	"FE0D040503"+"00"
		 	                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==16)//单曲
		        				{
		        					String string = 	"FE0D040504"
		                            +inttoHexString(auxdata_oneorall)
			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==17)//录音
		        				{
		        					String string = 	"FE0D040505"
		                            +inttoHexString(auxdata_record)
			                       +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==18)//人声消除
		        				{
		 	        				String string = 	"FE0D040600"
		 		                             +inttoHexString(aux_disappear_data)
		 					         +"000000FF";
		 						   ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==3&&j==19)//歌曲序号，低字节在前
		        				{
		        					// Two value bytes go out, low first, followed by only two
		        					// trailing zeros, so the frame stays ten bytes. Song 300 is
		        					// 0x012C, so low 2C and high 01 give FE0D0407002C010000FF;
		        					// readdata takes both back from bytes 5 and 6.
		        					String string = 	"FE0D040700"
				                       +inttoHexString(aux_musiclownumber)+inttoHexString(aux_musichighnumber)
				                       +"0000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==4&&j==0)
		        				{//混响时间
		 	        				String string = 	"FE0D050100"
		 		                             +inttoHexString(effect_time_data)
		 					         +"000000FF";
		 						   ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        				}
		        				else if(i==4&&j==1)//11 a放  22也放
		        				{
		        					// gofang_volume_data fills byte 4 and jiangting_volume_data
		        					// byte 5. For example, 17 and 34 give FE0D05021122000000FF.
		        					String string = "FE0D0502"+inttoHexString(gofang_volume_data)
		                            +inttoHexString(jiangting_volume_data)
		                            +"000000FF";
		        					ChoiceActivity.WriteBytes = hexStringToBytes(string);
		        					
		        				}
		        				else if(i==5&&j==0)//mic2增益
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030B00"+inttoHexString(mic2_volume)+"000000FF");
		        				else if(i==5&&j==1)//mic2 EQ复位
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030C07"+"00"+"000000FF");
		        				else if(i==5&&j==2)
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030C00"+inttoHexString(mic2_eq1_data)+"000000FF");
		        				else if(i==5&&j==3)
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030C01"+inttoHexString(mic2_eq2_data)+"000000FF");
		        				else if(i==5&&j==4)
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030C02"+inttoHexString(mic2_eq3_data)+"000000FF");
		        				else if(i==5&&j==5)
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030C03"+inttoHexString(mic2_eq4_data)+"000000FF");
		        				else if(i==5&&j==6)
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030C04"+inttoHexString(mic2_eq5_data)+"000000FF");
		        				else if(i==5&&j==7)
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030C05"+inttoHexString(mic2_eq6_data)+"000000FF");
		        				else if(i==5&&j==8)
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030C06"+inttoHexString(mic2_eq7_data)+"000000FF");
		        				else if(i==5&&j==9)//mic2低音
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030D00"+inttoHexString(mic2_bass_data)+"000000FF");
		        				else if(i==5&&j==10)
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030D01"+inttoHexString(mic2_middle_data)+"000000FF");
		        				else if(i==5&&j==11)
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030D02"+inttoHexString(mic2_high_data)+"000000FF");
		        				else if(i==5&&j==16)//mic2效果模式
		        					ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0312"+inttoHexString(mic2_mode)+inttoHexString(mic2_effect_level)+"000000FF");
		        				
		        				// bytetoint turns the signed bytes into 0 to 255, so the log shows
		        				// the three address bytes and the value as plain numbers. Index 5
		        				// needs at least six bytes, which every frame built above has.
		        				int[] intwbytes = bytetoint(ChoiceActivity.WriteBytes);
		        				Log.i("tag", "senddata:"+i+","+j+",data:"+intwbytes[2]+","+intwbytes[3]+","+intwbytes[4]+",value:"+intwbytes[5]);
		        				
		        				try
		        	        	{
		        	          	  // Before writing, notifications on mNotifyCharacteristic are
		        	          	  // turned off and the reference dropped, then the frame goes out
		        	          	  // on ChoiceActivity.characteristic. Any exception in this block
		        	          	  // is swallowed without a log line.
		        	          	  if (((ChoiceActivity.characteristic.getProperties() | 2) > 0)||(ChoiceActivity.mConnected)) 
		        	          	  {
		        	            	if (ChoiceActivity.mNotifyCharacteristic != null)
		        	            	{
		        	              	  ChoiceActivity.mBluetoothLeService.setCharacteristicNotification(ChoiceActivity.mNotifyCharacteristic, false);
		        	              	  ChoiceActivity.mNotifyCharacteristic = null;
		        	            	}
		        	            	ChoiceActivity.characteristic.setValue(ChoiceActivity.WriteBytes); 
		        	            	ChoiceActivity.mBluetoothLeService.writeCharacteristic(ChoiceActivity.characteristic);
		        	            	return;
		        	          	  }
		        	       		}catch (Exception E)
		        	       		{ 
		        	       		}
		        				// Returns after the first marked cell whether or not the write
		        				// branch ran, which keeps the one-frame-per-tick rule.
		        				return;
		        			}
		        		}
		        	}
		        	}
		        }
		        

	    };	
	   /** 
	    * 16进制字符串转化成为字节数组 
	    * @param hexString 
	    * @return byte[] 
	    */  
	   public static byte[] hexStringToBytes(String hexString) 
	   {  
	       // Null or empty input returns null rather than an empty array, so a caller that writes
	       // the result has to allow for null.
	       if (hexString == null || hexString.equals("")) 
	       {  
	           return null;  
	       }  
	       hexString = hexString.toUpperCase();  
	       // Two hex digits make one byte, and an odd trailing digit is dropped, so "ABC" gives
	       // one byte, 0xAB. Upper-casing first lets lowercase digits match charToByte's table.
	       int length = hexString.length() / 2;  
	       char[] hexChars = hexString.toCharArray();  
	       byte[] d = new byte[length];  
	       for (int i = 0; i < length; i++) 
	       {  
	           int pos = i * 2;  
	           // The high digit is shifted left four bits and ORed with the low one: "FE" gives
	           // 15<<4 | 14 = 0xFE, stored as the signed byte -2.
	           d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));  
	       }  
	       return d;  
	   }  
   
	   public static byte charToByte(char c) 
	   {  
	       // Returns the character's position in the table, 0 to 15, or -1 for any character
	       // outside it, lowercase letters included.
	       return (byte) "0123456789ABCDEF".indexOf(c);  
	   } 
	   public static String inttoHexString(int data)
	   {
		   // Integer.toHexString gives the shortest hex form, padded here only when it has one
		   // digit: 5 gives "05" and 200 gives "C8". However, 256 gives "100" and a negative value
		   // gives eight digits, either of which would lengthen a frame built from it, so callers
		   // keep values within 0 to 255.
		   String  hexstring =  Integer.toHexString(data).toUpperCase();
		   if(hexstring.length()==1)
		   {
			   hexstring = "0"+hexstring;
		   }
		   return hexstring;		   
	   }
	   public static int[] bytetoint(byte[] adata)
	   {
		   // Each byte is converted as unsigned, so 0xFE, held as -2, becomes 254. A null array
		   // throws NullPointerException at adata.length.
		   int[] idata = new int[adata.length];
		   for(int j =0;j<adata.length;j++)
		   {
			   int b=0;
			   byte[] readBuffer = {adata[j]};
			   ByteArrayInputStream in = 
				   new ByteArrayInputStream(readBuffer);
			   b = in.read();
			   idata[j] =b;
		   }
		   return idata;
	   }
	   /**
	    * Returns 1 when each of the first n values of arr2 occurs among the first m values of
	    * arr1, otherwise 0, using a linear search per value, so it takes up to n times m
	    * comparisons. Duplicates in arr2 may match the same arr1 entry, and n = 0 returns 1.
	    */
	   public static int isSubset(int arr1[],int arr2[],int m,int n)
		{
		    int i = 0;
		    int j = 0;
		    for(i=0; i<n; i++)
		    {
		        for(j=0; j<m; j++)
		        if(arr2[i] == arr1[j])
		            break;
		 
		    /* If the above inner loop was not broken at all then arr2[i] 
		       is not present in arr1[] */
		        if(j == m)
		        return 0;
		    }
		 
		    /* If we reach here then all elements of arr2[] 
		      are present in arr1[] */
		    return 1;
		 
		}
	   /**
	    * Returns the first j at which five consecutive entries add up to 267. Only windows
	    * starting at 0 to length-7 are checked, so fewer than seven entries always give 0. Because
	    * 0 is also the result when nothing matches, a match at index 0 looks the same as no match.
	    */
	   public static int addisright(int[] idata,int length)
	   {
		   for(int j =0;j<length-6;j++)
		   {
			   if(idata[j]+idata[j+1]+idata[j+2]+idata[j+3]+idata[j+4]==256+11)
			   {
				   return j;				   
			   }
		   }
		   return 0;
		   
	   }
	   /**
	    * Drops the first x entries of the shared receive buffer by shifting the rest down and
	    * lowering dataIndex by x. With dataIndex 12 and x 10, entries 10 and 11 move to 0 and 1
	    * and dataIndex becomes 2. x must lie between 0 and dataIndex; entries past the new
	    * dataIndex keep their old values and readdata does not read them.
	    */
	   public static void dellt(int x)
	   {
		   int deletai = 0;
	       for(deletai=0;deletai<ChoiceActivity.dataIndex-x;deletai++)
		   {
			   ChoiceActivity.intData[deletai]=ChoiceActivity.intData[x+deletai];
		   }		   
		   ChoiceActivity.dataIndex = ChoiceActivity.dataIndex-x;		   
	   }
	   /**
	    * Splits the low 16 bits of sn into two bytes, low byte first, and drops any higher bits:
	    * 300 (0x012C) gives {0x2C, 0x01}.
	    */
	   public static byte[] int2Byte(int sn) {
		    byte[] buf = new byte[2];
		   
		    buf[0] = (byte) (sn & 0xff);
		    buf[1] = (byte) (sn >> 8&0xff);
		    return buf;
		   }
	   /*
		 * 截取字符串的数字方法（java方法）
		 */
		public static String gettheint(String msg)
		{
			// Returns the first number with a decimal point in msg, such as "1.25" from "v1.25
			// b3". Failing that, it returns the first run of digits, such as "12" from "ab12cd",
			// or an empty string when msg has no digit. A sign or exponent is never part of the
			// match.
			String temp = "";
			Pattern p = Pattern.compile("(\\d+\\.\\d+)");
			Matcher m = p.matcher(msg);
			if (m.find())
			{
				if (m.group(1) != null)
					temp += m.group(1);
				else
					temp += "";
			}
			else
			{
				p = Pattern.compile("(\\d+)");
				m = p.matcher(msg);
				if (m.find())
				{
					if (m.group(1) != null)
						temp += m.group(1);
					else
						temp += "";
				}
			}
			return temp;
		}
		// 网红混响算法
		public static int Mic_wanghong_level1(int t)
		{
			// Doubles the level with no upper bound: 40 gives 80, and any input above 127 gives
			// more than one frame byte can carry.
			int result = t*2;
			return result;
		}
		public static int Mic_wanghong_level2(int t)
		{
			// Uses two ranges: t up to 25 maps to t + 25, so 0 gives 25 and 10 gives 35, and above
			// 25 it doubles, so 26 gives 52. Both pieces give 50 at t = 25, so the result rises
			// without a jump.
			int result = t*2;
			if(t<=25)
			{
				result = t+25;					
			}
			return result;
		}

	/**
	 * Takes the mixer's replies out of ChoiceActivity.intData, where the BLE service gathers them
	 * up to dataIndex, and returns how many whole frames it took out. Bytes before a header are
	 * dropped; a frame cut short waits there for the next notification. A parameter frame
	 * FE 0D g c s v 00 00 00 FF is laid out like the frames the task sends and sets what the task
	 * sends from that address, both values of a frame that carries two; another address is taken
	 * out and ignored. The status frame FE 0D 00 00 00 power information FF carries the two values
	 * no frame of the task carries.
	 */
	public static int readdata()
	{
		int[] a = ChoiceActivity.intData;
		int frames = 0;
		// At least five bytes are needed to see a header and the three address bytes that decide
		// the frame's length.
		while(ChoiceActivity.dataIndex >= 5)
		{
			int j = 0;
			// Finds the first FE 0D pair. When there is none, j stops at dataIndex - 1, so dellt
			// keeps the last byte, which may be an FE whose 0D has not arrived yet.
			while(j < ChoiceActivity.dataIndex-1 && (a[j] != 0xFE || a[j+1] != 0x0D))
			{
				j++;
			}
			dellt(j);
			// Too few bytes follow the header to read its address, so the loop waits for the next
			// call.
			if(ChoiceActivity.dataIndex < 5)
			{
				break;
			}
			// FE 0D 00 00 00 adds up to 267, the status header that addisright looks for.
			int length = (a[2]+a[3]+a[4] == 0) ? 8 : 10;
			// A frame cut short stays in the buffer from its header on, and the next call starts
			// from it.
			if(ChoiceActivity.dataIndex < length)
			{
				break;
			}
			if(a[length-1] != 0xFF)
			{
				// Not a frame: the search goes on after this FE.
				dellt(1);
				continue;
			}
			// Byte 5 holds the value in every ten-byte frame, and the second of the pair in frames
			// that carry two.
			int value = a[5];
			if(length == 8)
			{
				// In the status frame, bytes 5 and 6 hold the values, and the FF at index 7 has
				// already been checked.
				power = a[5];
				information = a[6];
			}
			else switch((a[2] << 16) | (a[3] << 8) | a[4])
			{
				// The switch key packs the three address bytes into one int. For example, FE 0D 02
				// 04 03 0C 00 00 00 FF gives key 0x020403 and stores 12 in guitar_eq4_data. Bytes
				// 6 to 8 are read only by the song number case.
				case 0x050300: effect_mode_data = value; break;
				case 0x010500: noisedoor_data = value; break;
				case 0x010100: headphone = value; break;
				case 0x010400: tcMode = value; break;
				case 0x010600: live_mode = value; break;
				case 0x050400: live_volume = value; break;
				case 0x020100: guitar_volume = value; break;
				case 0x020200: guitar_a_amplifier = value; break;
				case 0x020300: guitar_gain = value; break;
				case 0x020400: guitar_eq1_data = value; break;
				case 0x020401: guitar_eq2_data = value; break;
				case 0x020402: guitar_eq3_data = value; break;
				case 0x020403: guitar_eq4_data = value; break;
				case 0x020404: guitar_eq5_data = value; break;
				case 0x020405: guitar_eq6_data = value; break;
				case 0x020406: guitar_eq7_data = value; break;
				case 0x020500: guitar_bass_data = value; break;
				case 0x020501: guitar_middle_data = value; break;
				case 0x020502: guitar_high_data = value; break;
				case 0x020700: guitar_noisedoor_data = value; break;
				case 0x030100: mic_volume = value; break;
				case 0x030200: mic_eq1_data = value; break;
				case 0x030201: mic_eq2_data = value; break;
				case 0x030202: mic_eq3_data = value; break;
				case 0x030203: mic_eq4_data = value; break;
				case 0x030204: mic_eq5_data = value; break;
				case 0x030205: mic_eq6_data = value; break;
				case 0x030206: mic_eq7_data = value; break;
				case 0x030300: mic_bass_data = value; break;
				case 0x030301: mic_middle_data = value; break;
				case 0x030302: mic_high_data = value; break;
				case 0x030400: mic_first_data = value; break;
				case 0x030500: mic_soundratio_data = value; break;
				case 0x030600: mic_changesound_data = value; break;
				case 0x030700: mic_feedback_data = value; break;
				case 0x030900: mic_wanghong_level = value; break;
				case 0x040100: aux_volume = value; break;
				case 0x040200: aux_eq1_data = value; break;
				case 0x040201: aux_eq2_data = value; break;
				case 0x040202: aux_eq3_data = value; break;
				case 0x040203: aux_eq4_data = value; break;
				case 0x040204: aux_eq5_data = value; break;
				case 0x040205: aux_eq6_data = value; break;
				case 0x040206: aux_eq7_data = value; break;
				case 0x040300: aux_bass_data = value; break;
				case 0x040301: aux_middle_data = value; break;
				case 0x040302: aux_high_data = value; break;
				case 0x040400: aux_channel_data = value; break;
				case 0x040504: auxdata_oneorall = value; break;
				case 0x040505: auxdata_record = value; break;
				case 0x040600: aux_disappear_data = value; break;
				case 0x050100: effect_time_data = value; break;
				case 0x030B00: mic2_volume = value; break;
				case 0x030C00: mic2_eq1_data = value; break;
				case 0x030C01: mic2_eq2_data = value; break;
				case 0x030C02: mic2_eq3_data = value; break;
				case 0x030C03: mic2_eq4_data = value; break;
				case 0x030C04: mic2_eq5_data = value; break;
				case 0x030C05: mic2_eq6_data = value; break;
				case 0x030C06: mic2_eq7_data = value; break;
				case 0x030D00: mic2_bass_data = value; break;
				case 0x030D01: mic2_middle_data = value; break;
				case 0x030D02: mic2_high_data = value; break;
				// Song number: the low byte sits at 5 and the high byte at 6, the order cell
				// (3,19) sends them in.
				case 0x040700: aux_musiclownumber = value; aux_musichighnumber = a[6]; break;
				default:
					// These frames carry two values after their two address bytes.
					int twin = (a[2] << 8) | a[3];
					if(twin == 0x0206)
					{
						guitar_mode = a[4];
						guitar_effect_level = value;
					}
					else if(twin == 0x0308)
					{
						mic_mode = a[4];
						mic_effect_level = value;
					}
					else if(twin == 0x0312)
					{
						mic2_mode = a[4];
						mic2_effect_level = value;
					}
					else if(twin == 0x0502)
					{
						gofang_volume_data = a[4];
						jiangting_volume_data = value;
					}
					break;
			}
			// Removes the handled frame so the next pass starts at the following byte. frames
			// counts every frame taken out, status frames and unknown addresses included.
			dellt(length);
			frames++;
		}
		return frames;
	}
}
