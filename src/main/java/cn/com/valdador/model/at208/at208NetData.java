/*
 * Keeps the mixer settings in public static fields, sends them to the device over Bluetooth LE,
 * and parses the device's replies back into the same fields. A caller queues a command by setting
 * sendDataMark[row][col] to 1. Once goTheTimer has started timer1, the task on that timer runs
 * while ChoiceActivity reports a connection, the right service and model 0. Each run clears the
 * first set mark and writes one 10-byte frame, built from the current field values, to
 * ChoiceActivity.characteristic. Incoming bytes that ChoiceActivity gathers in intData up to
 * dataIndex are framed by readdata, which trims consumed bytes with dellt.
 */
package cn.com.valdador.model.at208;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import cn.com.valdador.akia_all.ChoiceActivity;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

public class at208NetData {
	
	public static int tcMode=9;
	
	public static int homeheight,homewidth,myviewwidth,myviewheight;
	
	//获取屏幕密度 -----------
	public static int densityDpi;
	public static float density;
	public static int width;
	public static int height;
	
	
	//数据发送状态保存
	public static int [][]sendDataMark=new int[20][20];

	/**
	 * Sent as the value of frame 01-01-00 by mark [0][2], and overwritten by readdata when a reply
	 * comes from that address.
	 */
	public static int headdata_mode = 0x00;	 //主机开关状态,命令号01-01
	public static int auxdata_stoporplay=0;   //读取播放暂停状态	
	public static int auxdata_play;
	public static int auxdata_up=0;          //读取上一曲信息
	public static int auxdata_next=0;        //读取下一曲信息
	public static int auxdata_oneorall=0;     //循环模式一首 or 全部
	public static int main_volume;  //主机音量,命令号01-02
	public static int eqdata_mode = 0; //主机eq模式,命令号01-03
	
	//吉他命令
	//吉他数值
	public static int information=0;
	public static int guitar_a_amplifier = 0;
	public static int guitar_a_gain;
	public static int guitar_a_level;
	public static int guitar_a_tone;
	//A4数值
	public static int []guitar_effectlevel = new int[5]; //命令号:02-02
	/**
	 * Like each five-slot guitar array here, holds one value per guitar mode and is read and
	 * written at index guitar_mode, so guitar_mode must stay within 0 to 4; sent by mark [1][2] as
	 * 02-03-01.
	 */
	public static int []guitar_bass = new int[5];//命令号:02-03-01

	public static int []guitar_mid = new int[5];//命令号:02-03-02
	public static int []guitar_midfre = new int[5];//命令号:02-03-03
	public static int []guitar_treble = new int[5];//命令号:02-03-04
	public static int []guitar_eq1_data = new int[5]; //命令号:02-05-01,eq1
	public static int []guitar_eq2_data = new int[5]; //命令号:02-05-02,eq2
	public static int []guitar_eq3_data = new int[5]; //命令号:02-05-03,eq3
	public static int []guitar_eq4_data = new int[5]; //命令号:02-05-04,eq4
	public static int []guitar_eq5_data = new int[5]; //命令号:02-05-05,eq5
	public static int []guitar_eq6_data = new int[5]; //命令号:02-05-06,eq6
	public static int []guitar_eq7_data = new int[5]; //命令号:02-05-07,eq7
	
	/**
	 * Chooses the set that marks [1][16] to [1][18] send and that readdata fills: 1 selects the
	 * level1, tone1 and gain1 arrays, 2 the level2, tone2 and gain2 arrays.
	 */
	public static int []guitar_b_modulation = new int[5]; //命令号:2-6-0,B4调制音开关
	public static int []guitar_b_level1 = new int[5]; //命令号:2-6-1,B4调制音音量1
	public static int []guitar_b_tone1 = new int[5]; //命令号:2-6-2,B4调制音音色1
	public static int []guitar_b_gain1 = new int[5]; //命令号:2-6-3,B4调制音增益1
	public static int []guitar_b_level2 = new int[5]; //命令号:2-6-1,B4调制音音量2
	public static int []guitar_b_tone2 = new int[5]; //命令号:2-6-2,B4调制音音色2
	public static int []guitar_b_gain2 = new int[5]; //命令号:2-6-3,B4调制音增益2
	
	/**
	 * Index into every per-mode guitar array; sent as the value of 02-04-00, 02-04-01 or 02-04-02
	 * by marks [1][6], [2][0] and [2][1], and set by readdata from a reply at any of those three
	 * addresses.
	 */
	public static int guitar_mode=0;		//Guitar+Y模式A4、B4、C4选择发送值
	public static int guitar_volume; //命令号:02-01,吉他音量
	
	//MIC命令
	public static int powermark=0; //for Power
	
	public static int mic_effect_data; //命令号:03-02,MIC Effect
	public static int mic_bass = 0; //命令号:03-03-01,MIC bass
	public static int mic_mid = 0; //命令号:03-03-02,MIC mid
	public static int mic_midfre = 0; //命令号:03-03-03,MIC midfre
	public static int mic_treble = 0; //命令号:03-03-04,MIC treble
	public static int mic_ch2priority = 0; //命令号:03-04,MIC CH2Priority
	public static int mic_eq1_data = 0; //命令号:03-05-01,eq1
	public static int mic_eq2_data = 0; //命令号:03-05-02,eq2
	public static int mic_eq3_data = 0; //命令号:03-05-03,eq3
	public static int mic_eq4_data = 0; //命令号:03-05-04,eq4
	public static int mic_eq5_data = 0; //命令号:03-05-05,eq5
	public static int mic_eq6_data = 0; //命令号:03-05-06,eq6
	public static int mic_eq7_data = 0; //命令号:03-05-07,eq7
	
	public static int mic_volume; //命令号:03-01,MIC音量
	public static int mic_anti_data = 0x00;//防as
	
	//AUX LINE IN命令
	public static int aux_volume; //命令号:04-01,LA命令aux_volume
	public static int aux_treble = 0; //命令号:04-03-04,LA命令
	public static int aux_mid = 0; //命令号:04-03-02,LA命令
	public static int aux_midfre = 0; //命令号:04-03-03,LA命令
	public static int aux_bass = 0; //命令号:04-03-01,LA命令
	public static int aux_vocal; //命令号:04-06-02,LA命令aux_vocal
	public static int aux_dynamic_data = 0; //命令号:04-06-01,动态效果
	public static int auxdata_record = 0;   //是否录音 
	public static int aux_channel_data = 0; //命令号:04-04-01
	
	public static int aux_effect_data = 0; //命令号:04-02
	public static int aux_eq1_data = 0;
	public static int aux_eq2_data = 0;
	public static int aux_eq3_data = 0;
	public static int aux_eq4_data = 0;
	public static int aux_eq5_data = 0;
	public static int aux_eq6_data = 0;
	public static int aux_eq7_data = 0;
	
	
	public static int effect_mode_data = 0x01;
	
	public static int effect__r_tone_data;
	public static int effect_r_level_data;
	
	public static int effect_r_time_data;
	
	public static int effect_f_back_data;
	public static int effect_d_level_data;
	public static int effect_d_time_data;
	public static int power_data=0;
	
	public static boolean forload=false;
	public static int dellwith;
	
	/**
	 * Starts the task 100 ms from now and repeats it every 300 ms. java.util.Timer rejects a task
	 * already scheduled, or a cancelled timer, with IllegalStateException; the catch drops it, so
	 * a second call leaves the running schedule unchanged.
	 */
	public static void goTheTimer() {
		try {
			//延时100毫秒后每300毫秒检查一次待发送数据
			timer1.schedule(task, 100, 300);
		} catch (Exception e) {

		}
	}
	
	//--------------------发送数据的定时器
	public static Timer timer1 = new Timer();
	public static boolean timeronoff=false;
	/**
	 * Sends at most one queued command per run, so queued commands leave no faster than one every
	 * 300 ms; it runs on timer1's own thread, not the caller's.
	 */
	public static TimerTask task = new TimerTask() {

		public void run() {	
			
			// While any of these three checks fails, marks stay set and go out on a later run.
			if (ChoiceActivity.mConnected) {
				if(ChoiceActivity.correctService){
					if(ChoiceActivity.model==0){
						//在模式0里面
						//遍历数组
						for (int j0 = 0; j0 < 20; j0++) {
							// Row-major scan: the lowest row, then the lowest column, goes first.
							// With [3][0] and [1][2] both set, this run sends guitar bass for
							// [1][2] and the next run, 300 ms later, sends MIC volume.
							for (int j1 = 0; j1 < 20; j1++) {
								if(sendDataMark[j0][j1]==1){
									// The mark is cleared before the frame is built and written,
									// so setting it again during the write queues one more send,
									// and a write that throws is not retried.
									sendDataMark[j0][j1]=0;
									if (j0 == 0 && j1 == 0) { 
										
									}else if (j0 == 0 && j1 == 1) { 
										// Each frame is ten bytes: FE 0D, group, command,
										// sub-command, value, three zero bytes, FF; this one is
										// fixed and carries command AA.
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0DAA000000000000FF");//Guitar_01 	自动配对灯恢复灯  
									}else if (j0 == 0 && j1 == 2) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010100"+inttoHexString(headdata_mode)+"000000FF");//Turn ON/OFF power   
									}else if (j0 == 0 && j1 == 3) { 
										// Values join as two hex digits, so they must be 0 to 255:
										// main_volume 20 gives 14 and the frame FE 0D 01 02 00 14
										// 00 00 00 FF, while 300 would give three digits and shift
										// the rest of the frame by half a byte.
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010200"+inttoHexString(main_volume)+"000000FF");//Adjust master volume 
									}else if (j0 == 0 && j1 == 4) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010300"+inttoHexString(eqdata_mode)+"000000FF");//Classical/Rock/Jazz/Disco/Techno/Vocal/Bass 
									}else if (j0 == 0 && j1 == 5) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D01040000000000FF");//Recall Playing Setting	           
									}else if (j0 == 1 && j1 == 0) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020100"+inttoHexString(guitar_volume)+"000000FF");//Adjust Guitar A/B/C volume
									}else if (j0 == 1 && j1 == 1) { 
										// Per-mode values are read at guitar_mode when the task
										// runs, not when the mark was set, so a mode change in
										// between sends the new mode's value.
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020200"+inttoHexString(guitar_effectlevel[guitar_mode])+"000000FF");//Adjust effect level
									}else if (j0 == 1 && j1 == 2) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020301"+inttoHexString(guitar_bass[guitar_mode])+"000000FF");//Adjust bass
									}else if (j0 == 1 && j1 == 3) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020302"+inttoHexString(guitar_mid[guitar_mode])+"000000FF");//Adjust mid
									}else if (j0 == 1 && j1 == 4) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020303"+inttoHexString(guitar_midfre[guitar_mode])+"000000FF");//Adjust midfre
									}else if (j0 == 1 && j1 == 5) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020304"+inttoHexString(guitar_treble[guitar_mode])+"000000FF");//Adjust treble
									}else if (j0 == 1 && j1 == 6) { 
										// The mode goes out with sub-command 00 here and with 01
										// or 02 from marks [2][0] and [2][1]; readdata treats all
										// three addresses alike.
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020400"+inttoHexString(guitar_mode)+"000000FF");//Guitar Mode of Scene
									}else if (j0 == 1 && j1 == 7) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D02050000000000FF");//Counter Reset
									}else if (j0 == 1 && j1 == 8) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020501"+inttoHexString(guitar_eq1_data[guitar_mode])+"000000FF");//Adjust EQ level #1
									}else if (j0 == 1 && j1 == 9) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020502"+inttoHexString(guitar_eq2_data[guitar_mode])+"000000FF");//Adjust EQ level #2
									}else if (j0 == 1 && j1 == 10) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020503"+inttoHexString(guitar_eq3_data[guitar_mode])+"000000FF");//Adjust EQ level #3 
									}else if (j0 == 1 && j1 == 11) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020504"+inttoHexString(guitar_eq4_data[guitar_mode])+"000000FF");//Adjust EQ level #4
									}else if (j0 == 1 && j1 == 12) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020505"+inttoHexString(guitar_eq5_data[guitar_mode])+"000000FF");//Adjust EQ level #5 
									}else if (j0 == 1 && j1 == 13) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020506"+inttoHexString(guitar_eq6_data[guitar_mode])+"000000FF");//Adjust EQ level #6 
									}else if (j0 == 1 && j1 == 14) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020507"+inttoHexString(guitar_eq7_data[guitar_mode])+"000000FF");//Adjust EQ level #7 
									}else if (j0 == 1 && j1 == 15) {
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020600"+inttoHexString(guitar_b_modulation[guitar_mode])+"000000FF");//Modulation on/off键
									}else if (j0 == 1 && j1 == 16 && guitar_b_modulation[guitar_mode]==1) {
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020601"+inttoHexString(guitar_b_level1[guitar_mode])+"000000FF");//Modulation调制音音量1
									}else if (j0 == 1 && j1 == 17 && guitar_b_modulation[guitar_mode]==1) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020602"+inttoHexString(guitar_b_tone1[guitar_mode])+"000000FF");//Modulation调制音音色1
									}else if (j0 == 1 && j1 == 18 && guitar_b_modulation[guitar_mode]==1) { //B4调制音增益1
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020603"+inttoHexString(guitar_b_gain1[guitar_mode])+"000000FF");
									}else if (j0 == 1 && j1 == 16 && guitar_b_modulation[guitar_mode]==2) {//B4调制音音量2
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020601"+inttoHexString(guitar_b_level2[guitar_mode])+"000000FF");//Modulation调制音音量2
									}else if (j0 == 1 && j1 == 17 && guitar_b_modulation[guitar_mode]==2) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020602"+inttoHexString(guitar_b_tone2[guitar_mode])+"000000FF");//Modulation调制音音色2
									}else if (j0 == 1 && j1 == 18 && guitar_b_modulation[guitar_mode]==2) { //B4调制音增益2
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020603"+inttoHexString(guitar_b_gain2[guitar_mode])+"000000FF");
									}else if (j0 == 2 && j1 == 0) { // Guitar Mode of Scene
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020401"+inttoHexString(guitar_mode)+"000000FF");//Guitar Mode of Scene
									}else if (j0 == 2 && j1 == 1) {
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020402"+inttoHexString(guitar_mode)+"000000FF");//Guitar Mode of Scene
									}else if (j0 == 3 && j1 == 0) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030100"+inttoHexString(mic_volume)+"000000FF");//Adjust MIC1,2 volume
									}else if (j0 == 3 && j1 == 1) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030200"+inttoHexString(mic_effect_data)+"000000FF");//Adjust effect level
									}else if (j0 == 3 && j1 == 2) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030301"+inttoHexString(mic_bass)+"000000FF");//Adjust MIC1,2 Bass level
									}else if (j0 == 3 && j1 == 3) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030302"+inttoHexString(mic_mid)+"000000FF");//Adjust MIC1,2 Mid level
									}else if (j0 == 3 && j1 == 4) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030303"+inttoHexString(mic_midfre)+"000000FF");//Adjust MIC1,2  Midfrequency level
									}else if (j0 == 3 && j1 == 5) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030304"+inttoHexString(mic_treble)+"000000FF");//Adjust MIC1,2 Treble level
									}else if (j0 == 3 && j1 == 6) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030400"+inttoHexString(mic_ch2priority)+"000000FF");//Ch2 Priority on/off
									}else if (j0 == 3 && j1 == 7) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D03050000000000FF");//Counter Reset  
									}else if (j0 == 3 && j1 == 8) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030501"+inttoHexString(mic_eq1_data)+"000000FF");//Adjust EQ level #1
									}else if (j0 == 3 && j1 == 9) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030502"+inttoHexString(mic_eq2_data)+"000000FF");//Adjust EQ level #2
									}else if (j0 == 3 && j1 == 10) {
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030503"+inttoHexString(mic_eq3_data)+"000000FF");//Adjust EQ level #3
									}else if (j0 == 3 && j1 == 11) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030504"+inttoHexString(mic_eq4_data)+"000000FF");//Adjust EQ level #4
									}else if (j0 == 3 && j1 == 12) {
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030505"+inttoHexString(mic_eq5_data)+"000000FF");//Adjust EQ level #5 
									}else if (j0 == 3 && j1 == 13) {
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030506"+inttoHexString(mic_eq6_data)+"000000FF");//Adjust EQ level #6 
									}else if (j0 == 3 && j1 == 14) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030507"+inttoHexString(mic_eq7_data)+"000000FF");//Adjust EQ level #7  
									}else if (j0 == 4 && j1 == 0) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040100"+inttoHexString(aux_volume)+"000000FF");//Adjust AUX volume    
									}else if (j0 == 4 && j1 == 1) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040200"+inttoHexString(aux_effect_data)+"000000FF");//Adjust effect level
									}else if (j0 == 4 && j1 == 2) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040301"+inttoHexString(aux_bass)+"000000FF");//Adjust AUX Bass level
									}else if (j0 == 4 && j1 == 3) {
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040302"+inttoHexString(aux_mid)+"000000FF");//Adjust AUX Mid level
									}else if (j0 == 4 && j1 == 4) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040303"+inttoHexString(aux_midfre)+"000000FF");//Adjust AUX  Midfrequency level
									}else if (j0 == 4 && j1 == 5) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040304"+inttoHexString(aux_treble)+"000000FF");//Adjust AUX Treble level
									}else if (j0 == 4 && j1 == 6) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040401"+inttoHexString(aux_channel_data)+"000000FF");//Channel Adjust
									}else if (j0 == 4 && j1 == 7) { 
										// Marks [4][7] to [4][11] send fixed frames 04-05-01 to
										// 04-05-05 with value 00; only [4][12] at 04-05-06 carries
										// a field.
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04050100000000FF");
									}else if (j0 == 4 && j1 == 8) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04050200000000FF");
									}else if (j0 == 4 && j1 == 9) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04050300000000FF");
									}else if (j0 == 4 && j1 == 10) {
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04050400000000FF");
									}else if (j0 == 4 && j1 == 11) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04050500000000FF");
									}else if (j0 == 4 && j1 == 12) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040506"+inttoHexString(auxdata_record)+"000000FF");//是否录音
									}else if (j0 == 4 && j1 == 13) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040601"+inttoHexString(aux_dynamic_data)+"000000FF");//动态效果
									}else if (j0 == 4 && j1 == 14) { 
										ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040602"+inttoHexString(aux_vocal)+"000000FF");//aux_vocal
									}
									
									//-----------命令组装完成
									int []k=bytetoint(ChoiceActivity.WriteBytes);
									// bytetoint makes the bytes unsigned, so the log shows group,
									// command, sub-command and value as 0 to 255.
									Log.i("tag","senddata:"+j0+","+j1+",data:"+k[2]+","+k[3]+","+k[4]+",value:"+k[5]);
									
									try {
										if ((ChoiceActivity.characteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_READ) > 0
												|| ChoiceActivity.mConnected) {
											// Notifications on mNotifyCharacteristic are switched
											// off and the reference cleared before writing, so
											// this step runs only while ChoiceActivity has set
											// that reference.
											if (ChoiceActivity.mNotifyCharacteristic != null) {
												ChoiceActivity.mBluetoothLeService.setCharacteristicNotification(
														ChoiceActivity.mNotifyCharacteristic, false);
												ChoiceActivity.mNotifyCharacteristic = null;
											}
											ChoiceActivity.characteristic.setValue(ChoiceActivity.WriteBytes);
											// The value is set on the characteristic before it is
											// handed to writeCharacteristic; any exception in this
											// block is caught and dropped, with the mark already
											// cleared.
											ChoiceActivity.mBluetoothLeService.writeCharacteristic(ChoiceActivity.characteristic);
										}
									} catch (Exception e) {
									}
									
									// Ending the run here leaves every later mark for the
									// following runs.
									return;
								}
								
							}
						}
	
						
						//---------------
					}
				}
			}
		}

	};
	
	
	
	/*************************************************************/
	/*************************************************************
	    数据转换工具集
	*************************************************************/
	/*************************************************************/
	
	/**byte转为int
	 * 
	 * @param b
	 *            byte[]
	 */
	public static int[] bytetoint(byte[] b) {
		// ByteArrayInputStream.read returns each byte as 0 to 255, the same as b[i] & 0xFF, so the
		// byte 0xFE, which is -2, becomes 254; the result has the same length as b.
		int[] get = new int[b.length];
		for (int i = 0; i < b.length; i++) {
			byte[] c = { b[i] };
			ByteArrayInputStream bis = new ByteArrayInputStream(c);
			get[i] = bis.read();
		}
		return get;
	}
	
	/**
	 * Returns the first index i below length - 5 where set[i] to set[i+3] add up to 254. A match
	 * at 0 and no match both return 0, and a length of 5 or less returns 0 at once. For 01 FE 00
	 * 00 00 FF 00 00 with length 8, i = 0 sums to 255 and i = 1 to 254, so 1 is returned.
	 */
	public static int addisright(int []set,int length) {
		//length为数组的长度,返回前四个数之和为254的位置,找不到返回0
		int out=0;
		for (int i = 0; i < length-5; i++) {
			int add=set[i]+set[i + 1]+set[i + 2]+set[i + 3];
			if (add==254) {
				out=i;
				break;
			}
		}
		return out;
	}
	
	/**
	 * Shifts intData left by m in place and lowers dataIndex by m; m must lie between 0 and
	 * dataIndex. With dataIndex 12 and m 10, bytes 10 and 11 move to 0 and 1 and dataIndex becomes
	 * 2, while slots past it keep their old bytes.
	 */
	public static void dellt(int m) {
		//删除数组前m个数 为把m个数覆盖
		for (int i = 0; i < ChoiceActivity.dataIndex-m; i++) {
			ChoiceActivity.intData[i]=ChoiceActivity.intData[i+m];
		} 
		ChoiceActivity.dataIndex=ChoiceActivity.dataIndex-m;
	}
	/**
	 * Returns 100 times 1.08138266 to the power n, truncated: n = 0 gives 100, n = 1 gives 108
	 * from 108.14, n = 2 gives 116 from 116.94; a negative n skips the loop and gives 100.
	 */
	public static int myfunction(int n) {
		double d=100;
		for(int i=0;i<n;i++)
		{
			d=d*1.08138266;	
		}
		int o=(int)d;
		return o;
		
	}
	
	/**
	 * 判断一个集合是否为另一个集合的子集
	 * 判断b是否为a的子集 a在前，b在后
	 * @param a set
	 * @param b set
	 * @param m
	 *            length of a set
	 * @param n
	 *            length of b set
	 * @return 1 if the second set is the subset of the first set, or
	 *         0 will be returned
	 */
	public static int isSubset(int[] a, int[] b, int m, int n) {
		// Each b[i] is looked for in a[0..m-1], stopping at the first b value without a match;
		// duplicates in b are fine and n = 0 returns 1. With a = {1, 2, 3} and b = {3, 4}, 3
		// matches at j = 2 but 4 runs j up to m, so 0 is returned.
		int buf = 1;
		for (int i = 0; i < n; i++) {
			int j;
			for (j = 0; j < m; j++) {
				if (b[i] == a[j])
					break;
			} /* endfor j=0..m-1 */
			if (j == m) {
				buf = 0;
				break;
			} /* endif */
		} /* endfor i=0..n-1 */
		return buf;
	}

	//inttoHexString
	public static String inttoHexString(int data){
		String iii=Integer.toHexString(data).toUpperCase();
		if(iii.length()==1){
			iii="0"+iii;				
		}
		return iii;
	}

	/**
	 * The digit's position in the string is its value; lowercase or any other character gives -1,
	 * so callers uppercase first.
	 */
	public static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	// 十六进制字符串转换成字节数组
	public static byte[] hexStringToBytes(String hexString) {
		// Null or empty input returns null, not an empty array.
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		// Each pair of characters makes one byte; with an odd length the last character is
		// dropped.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// High digit shifted left four bits, OR the low digit: F and E give 240 | 14 = 254,
			// stored as the byte -2.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * Takes the mixer's replies out of ChoiceActivity.intData, where the BLE service gathers them
	 * up to dataIndex, and returns how many whole frames it took out. Bytes before a header are
	 * dropped; a frame cut short waits there for the next notification. A parameter frame
	 * FE 0D g c s v 00 00 00 FF is laid out like the frames the task sends and sets what the task
	 * sends from that address, for the guitar mode selected when it comes; another address is
	 * taken out and ignored. The status frame FE 00 00 00 FF carries no value here: every value
	 * shown has a frame of its own.
	 */
	public static int readdata() {
		// a aliases intData, which dellt shifts in place, so after each dellt a[0] is the first
		// byte not yet consumed.
		int[] a = ChoiceActivity.intData;
		int frames = 0;
		// Five bytes is the shortest frame; fewer stay for the next call.
		while (ChoiceActivity.dataIndex >= 5) {
			int i = 0;
			// Finds the first FE followed by 0D or 00. The scan stops one short of dataIndex, so
			// with no header every byte but the last goes, keeping a trailing FE whose next byte
			// has not arrived. For 11 22 FE 0D, i is 2.
			while (i < ChoiceActivity.dataIndex - 1 && (a[i] != 0xFE || (a[i + 1] != 0x0D && a[i + 1] != 0x00))) {
				i++;
			}
			dellt(i);
			if (ChoiceActivity.dataIndex < 5) {
				break;
			}
			// FE 00 00 00 adds up to 254, the status header that addisright looks for.
			int len = (a[1] + a[2] + a[3] == 0) ? 5 : 10;
			// A ten-byte frame received only in part stays in the buffer unchanged.
			if (ChoiceActivity.dataIndex < len) {
				break;
			}
			// The trailer is checked at a[4] for a status frame and at a[9] for a parameter frame.
			if (a[len - 1] != 0xFF) {
				// Not a frame: the search goes on after this FE.
				dellt(1);
				continue;
			}
			// Byte 5 matters only for ten-byte frames; for a status frame it may lie past
			// dataIndex.
			int value = a[5];
			// Read once, so each per-mode case below stores at the mode selected before this
			// frame.
			int m = guitar_mode;
			// Group, command and sub-command bytes pack into one key: 02 03 01 gives 0x020301,
			// guitar bass. A key with no case, or a status frame, sets nothing and is still
			// consumed below.
			if (len == 10) switch ((a[2] << 16) | (a[3] << 8) | a[4]) {
				case 0x010100: headdata_mode = value; break;
				case 0x010200: main_volume = value; break;
				case 0x010300: eqdata_mode = value; break;
				case 0x020100: guitar_volume = value; break;
				case 0x020200: guitar_effectlevel[m] = value; break;
				case 0x020301: guitar_bass[m] = value; break;
				case 0x020302: guitar_mid[m] = value; break;
				case 0x020303: guitar_midfre[m] = value; break;
				case 0x020304: guitar_treble[m] = value; break;
				// Each of the three mode addresses stores the raw value byte, which then indexes
				// the five-slot guitar arrays in later frames and in the send task.
				case 0x020400: case 0x020401: case 0x020402: guitar_mode = value; break;
				case 0x020501: guitar_eq1_data[m] = value; break;
				case 0x020502: guitar_eq2_data[m] = value; break;
				case 0x020503: guitar_eq3_data[m] = value; break;
				case 0x020504: guitar_eq4_data[m] = value; break;
				case 0x020505: guitar_eq5_data[m] = value; break;
				case 0x020506: guitar_eq6_data[m] = value; break;
				case 0x020507: guitar_eq7_data[m] = value; break;
				case 0x020600: guitar_b_modulation[m] = value; break;
				// Level, tone and gain go to set 1 or 2, as the modulation selects.
				case 0x020601:
					// A modulation value other than 1 or 2 leaves both sets unchanged.
					if (guitar_b_modulation[m] == 1) {
						guitar_b_level1[m] = value;
					} else if (guitar_b_modulation[m] == 2) {
						guitar_b_level2[m] = value;
					}
					break;
				case 0x020602:
					if (guitar_b_modulation[m] == 1) {
						guitar_b_tone1[m] = value;
					} else if (guitar_b_modulation[m] == 2) {
						guitar_b_tone2[m] = value;
					}
					break;
				case 0x020603:
					if (guitar_b_modulation[m] == 1) {
						guitar_b_gain1[m] = value;
					} else if (guitar_b_modulation[m] == 2) {
						guitar_b_gain2[m] = value;
					}
					break;
				case 0x030100: mic_volume = value; break;
				case 0x030200: mic_effect_data = value; break;
				case 0x030301: mic_bass = value; break;
				case 0x030302: mic_mid = value; break;
				case 0x030303: mic_midfre = value; break;
				case 0x030304: mic_treble = value; break;
				case 0x030400: mic_ch2priority = value; break;
				case 0x030501: mic_eq1_data = value; break;
				case 0x030502: mic_eq2_data = value; break;
				case 0x030503: mic_eq3_data = value; break;
				case 0x030504: mic_eq4_data = value; break;
				case 0x030505: mic_eq5_data = value; break;
				case 0x030506: mic_eq6_data = value; break;
				case 0x030507: mic_eq7_data = value; break;
				case 0x040100: aux_volume = value; break;
				case 0x040200: aux_effect_data = value; break;
				case 0x040301: aux_bass = value; break;
				case 0x040302: aux_mid = value; break;
				case 0x040303: aux_midfre = value; break;
				case 0x040304: aux_treble = value; break;
				case 0x040401: aux_channel_data = value; break;
				case 0x040506: auxdata_record = value; break;
				case 0x040601: aux_dynamic_data = value; break;
				case 0x040602: aux_vocal = value; break;
			}
			// The frame is removed and counted whether or not its address matched a case.
			dellt(len);
			frames++;
		}
		// Zero when no whole frame was found; any partial frame stays at index 0.
		return frames;
	}
}
