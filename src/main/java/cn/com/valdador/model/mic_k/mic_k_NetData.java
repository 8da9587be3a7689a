/*
 * Holds the mixer's settings as static fields shared with the rest of the app, and moves them to
 * and from the device over Bluetooth LE using connection state imported from ChoiceActivity. To
 * send, a caller sets a field and marks its cell in sendDataMark; the timer task, started by
 * goTheTimer, writes at most one marked cell per 400 ms tick as a 10-byte frame built from hex
 * text. Replies go the other way: readdata pulls whole frames out of the shared intData buffer and
 * stores their values back into the same fields. hexStringToBytes, inttoHexString and bytetoint
 * convert between the hex text, signed bytes and unsigned ints these steps use.
 */
package cn.com.valdador.model.mic_k;

import static cn.com.valdador.akia_all.ChoiceActivity.WriteBytes;
import static cn.com.valdador.akia_all.ChoiceActivity.characteristic;
import static cn.com.valdador.akia_all.ChoiceActivity.correctService;
import static cn.com.valdador.akia_all.ChoiceActivity.dataIndex;
import static cn.com.valdador.akia_all.ChoiceActivity.intData;
import static cn.com.valdador.akia_all.ChoiceActivity.mBluetoothLeService;
import static cn.com.valdador.akia_all.ChoiceActivity.mConnected;
import static cn.com.valdador.akia_all.ChoiceActivity.mNotifyCharacteristic;
import static cn.com.valdador.akia_all.ChoiceActivity.model;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

public class mic_k_NetData {

	public static int effect_mode_data=0;					// 混响模式
	public static int guitar_a_amplifier = 0;					// //A放大器
	public static int mic_changesound_data = 1;			//// 变音器
	public static int Harmony_switch_data=0;					// 和声开关
	public static int live_mode=0;							// 现场模式
	public static int aux_channel_data = 0;					//// 通道选择
	public static int auxdata_oneorall=0;					// 全曲模式选择
	public static int auxdata_record=0;						//// 录音模式选择
	public static int guitar_volume=0;		// 吉他音量

	/**
	 * Each of these fields travels as one byte: inttoHexString gives exactly two digits only for 0
	 * to 255, so a value outside that range changes the length of the frame built from it.
	 */
	public static int mic_bass_data=0;
	public static int mic_middle_data=0;
	public static int mic_high_data=0;
	public static int mic_echo_data=0;
	public static int mic_reverb_data=0;
	public static int mic_mode_data=0;			// 麦克风模式 0-原声 1-混响 2-回声+混响
	public static int echo_time_data=0;
	public static int reverb_time_data=0;
	public static int echo_count_data=0;
	public static int power=0;
	public static int headphone=0;
	public static int information=0;
	public static int different=0;
	public static int goondo=0;
	public static int tcMode=0;

	public static int mic_wanghong_level=0;
	public static int jiangting_volume_data=0;
	public static int gofang_volume_data=0;
	public static int mic_first_data=0;

	public static int guitar_reverb_level=0;	//吉他的混响效果
	public static int guitar_echo_level=0;	// 吉他的回声效果
	public static int aux_bass_data=0;		//低音
	public static int aux_middle_data=0;
	public static int aux_high_data=0;
	public static int aux_volume=0;
	public static int noisedoor_data=0;

	public static int aux_disappear_data=0;
	public static int mic_feedback_data=0;

	public static int mic_volume=0;
	public static int mic_eq1_data=0;// 低音低音
	public static int mic_eq2_data=0;// 低音中音
	public static int mic_eq3_data=0;// 低音高音
	public static int mic_eq4_data=0;// 中音低音
	public static int mic_eq5_data=0;// 中音中音
	public static int mic_eq6_data=0;// 中音高音
	public static int mic_eq7_data=0;// 高音高音


	public static int aux_eq1_data=0;// 低音低音
	public static int aux_eq2_data=0;// 低音中音
	public static int aux_eq3_data=0;// 低音高音
	public static int aux_eq4_data=0;// 中音低音
	public static int aux_eq5_data=0;// 中音中音
	public static int aux_eq6_data=0;// 中音高音
	public static int aux_eq7_data=0;// 高音高音


	public static int guitar_bass_data=0;
	public static int guitar_middle_data=0;
	public static int guitar_high_data=0;
	public static int guitar_gain=0;

	public static int guitar_eq1_data=0;// 低音低音
	public static int guitar_eq2_data=0;// 低音中音
	public static int guitar_eq3_data=0;// 低音高音
	public static int guitar_eq4_data=0;// 中音低音
	public static int guitar_eq5_data=0;// 中音中音
	public static int guitar_eq6_data=0;// 中音高音
	public static int guitar_eq7_data=0;// 高音高音

	/**
	 * A cell set to 1 asks the task for one frame. The field is read when the frame is built, so
	 * marking a cell several times before a tick still sends one frame with the latest value.
	 */
	public static int[][] sendDataMark=new int[20][20];//sendDataMark[index][index1]=1 时,就发送...

	public static int Refresh = 0;//手机刷新标志位

	/**
	 * Timer.schedule throws once the task is already scheduled, and that is swallowed here, so
	 * repeat calls leave one schedule: first run after 100 ms, then every 400 ms.
	 */
	public static void goTheTimer(){
		try {
			timer1.schedule(task, 100, 400);
		} catch (Exception e) {
		}
	}
	public static Timer timer1 = new Timer();
	public static boolean timeronoff = false;
	// 每次只发送一条被标记的数据
	public static TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// Marks are left set while the link is down, the service is wrong or model isn't 21,
			// so they go out once all three hold.
			if(!mConnected||!correctService ||(model!=21)){
				return;
			}
			// The scan runs row by row, so with marks at [2][0] and [0][3] the [0][3] frame goes
			// on this tick and [2][0] on the next.
			for (int index = 0; index < 20; index++) 
			{
				for (int index1 = 0; index1 < 20; index1++) 
				{
					if(sendDataMark[index][index1]==1)
					{
						// Cleared before the frame is built, so a cell marked again after this
						// point is sent on a later tick.
						sendDataMark[index][index1]=0;
						if (index==0&&index1==0)
						{
						}else if(index==0&&index1==1)
						{ 
							WriteBytes=hexStringToBytes("FE0DAA000000000000FF");
						}
						else if(index==0&&index1==2) 					// 混响模式
						{ 
							// Each frame is FE 0D, then group, command, sub and value bytes, three
							// zero bytes and FF: with effect_mode_data 3 this is FE 0D 05 03 00 03
							// 00 00 00 FF.
							WriteBytes=hexStringToBytes("FE0D0503" + "00" + inttoHexString(effect_mode_data) + "000000" + "FF");
						}
						else if(index==0&&index1==3) 					// 噪声门
						{ 
							WriteBytes=hexStringToBytes("FE0D0105" + "00" + inttoHexString(noisedoor_data) + "000000" + "FF");
						}
						else if(index==0&&index1==4) 					// 保存
						{ 
							WriteBytes=hexStringToBytes("FE0D0102" + "00" + "00" + "000000"+ "FF");
						}
						else if(index==0&&index1==5) 					// 耳机
						{ 
							WriteBytes=hexStringToBytes("FE0D0101" + "00" + inttoHexString(headphone) + "000000"+ "FF");
						}
						else if(index==0&&index1==6) 					// 恢复出厂
						{ 
							WriteBytes=hexStringToBytes("FE0D0102" + "00" + "00" + "000000"+ "FF");
						}
						else if(index==0&&index1==7) 					// TC模式
						{ 
							WriteBytes=hexStringToBytes("FE0D0101" + "00" + inttoHexString(tcMode) + "000000"+ "FF");
						}
						else if(index==0&&index1==8) 					// 直播模式, 旺红程度
						{ 
							// The live toggle and the effect buttons share this mark, so one frame
							// carries both: live_mode in the sub byte, the level in the value byte.
							WriteBytes=hexStringToBytes("FE0D0104" + inttoHexString(live_mode) + inttoHexString(mic_wanghong_level) + "000000"+ "FF");
						}
						else if(index==1&&index1==0) 					// 吉他音量
						{ 
							WriteBytes=hexStringToBytes("FE0D0201" + "00" + inttoHexString(guitar_volume) + "000000"+ "FF");   
						}
						else if(index==1&&index1==1) 					// A放大器
						{ 
							WriteBytes=hexStringToBytes("FE0D0202" + "00" + inttoHexString(guitar_a_amplifier) + "000000"+ "FF");
						}
						else if(index==1&&index1==2) 					// 吉他回声
						{ 
							// Sub byte 01 keeps this apart from the A amplifier and reverb frames,
							// which both use 02 02 00.
							WriteBytes=hexStringToBytes("FE0D0202" + "01" + inttoHexString(guitar_echo_level) + "000000"+ "FF");
						}
						else if(index==1&&index1==3) 					// 吉他EQ复位
						{ 
							WriteBytes=hexStringToBytes("FE0D0204" + "07" + "00" + "000000"+ "FF");
						}
						else if(index==1&&index1==4) 					// 吉他高音
						{ 
							WriteBytes=hexStringToBytes("FE0D0203" + "01" + inttoHexString(guitar_high_data) + "000000"+ "FF");
						}
						else if(index==1&&index1==5) 					//吉他混响
						{ 
							WriteBytes=hexStringToBytes("FE0D0202" + "00" + inttoHexString(guitar_reverb_level) + "000000"+ "FF");
						}
						else if(index==1&&index1==6) 					// 吉他低音
						{ 
							WriteBytes=hexStringToBytes("FE0D0203" + "00" + inttoHexString(guitar_bass_data) + "000000"+ "FF");
						}
						else if(index==2&&index1==0) 					// 麦克风音量
						{ 
							WriteBytes=hexStringToBytes("FE0D0301" + "00" + inttoHexString(mic_volume) + "000000"+ "FF");
						}
						else if(index==2&&index1==1) 					// 麦克风EQ复位
						{ 
							WriteBytes=hexStringToBytes("FE0D030600" + "00" + "000000" +"FF"); 
						}
						else if(index==2&&index1==2) 					// 麦克风回声
						{ 
							WriteBytes=hexStringToBytes("FE0D0302" + "01" + inttoHexString(mic_echo_data) + "000000"+ "FF");
						}
						else if(index==2&&index1==3||index==2&&index1==14)	// 变音器
						{ 	
							// && binds tighter than ||, so either cell [2][3] or [2][14] sends
							// this same frame.
							WriteBytes=hexStringToBytes("FE0D0303" + "00" + inttoHexString(mic_changesound_data) + "000000"+ "FF"); 
						} 
						else if(index==2&&index1==4)
						{
							WriteBytes=hexStringToBytes("FE0D0303" + "01" + inttoHexString(Harmony_switch_data) + "000000" +"FF"); 
						}
						else if(index==2&&index1==5)
						{
							WriteBytes=hexStringToBytes("FE0D0304" + "00" + inttoHexString(mic_first_data) + "000000" +"FF"); 
						}else if(index==2&&index1==6)
						{
							WriteBytes=hexStringToBytes("FE0D0305" + "00" + inttoHexString(mic_bass_data) + "000000" +"FF"); 
						}else if(index==2&&index1==7)
						{
							WriteBytes=hexStringToBytes("FE0D0305" + "01" + inttoHexString(mic_high_data) + "000000" +"FF"); 
						}else if(index==2&&index1==8)					// 麦克风模式
						{
							// Here the mode goes in the sub byte and the value byte stays zero:
							// mode 2 gives FE 0D 03 08 02 00 00 00 00 FF, and readdata reads it
							// from that same position.
							WriteBytes=hexStringToBytes("FE0D0308" + inttoHexString(mic_mode_data) + "00" + "000000" +"FF"); 
						}
						else if(index==2&&index1==9) 					// 麦克风混响
						{ 
							WriteBytes=hexStringToBytes("FE0D0302" + "00" + inttoHexString(mic_reverb_data) + "000000"+ "FF");
						}
						else if(index==2&&index1==10)
						{
							// The seven mic EQ bands share command 03 06 and differ only by sub
							// byte 01 to 07; sub 00 with no value is the reset frame of [2][1].
							WriteBytes=hexStringToBytes("FE0D0306" + "01" + inttoHexString(mic_eq1_data) + "000000" +"FF"); 
						}
						else if(index==2&&index1==11)
						{
							WriteBytes=hexStringToBytes("FE0D0306" + "02" + inttoHexString(mic_eq2_data) + "000000" +"FF"); 
						}
						else if(index==2&&index1==12)
						{
							WriteBytes=hexStringToBytes("FE0D0306" + "03" + inttoHexString(mic_eq3_data) + "000000" +"FF"); 
						}
						else if(index==2&&index1==13)
						{
							WriteBytes=hexStringToBytes("FE0D0306" + "04" + inttoHexString(mic_eq4_data) + "000000" +"FF"); 
						}
						else if(index==2&&index1==15)					// 反馈抑制
						{
							WriteBytes=hexStringToBytes("FE0D0307" + "00" + inttoHexString(mic_feedback_data) + "000000" +"FF"); 
						}
						else if(index==2&&index1==16)
						{
							WriteBytes=hexStringToBytes("FE0D0306" + "05" + inttoHexString(mic_eq5_data) + "000000" +"FF"); 
						}
						else if(index==2&&index1==17)
						{
							WriteBytes=hexStringToBytes("FE0D0306" + "06" + inttoHexString(mic_eq6_data) + "000000" +"FF"); 
						}
						else if(index==2&&index1==18)
						{
							WriteBytes=hexStringToBytes("FE0D0306" + "07" + inttoHexString(mic_eq7_data) + "000000" +"FF"); 
						}
						else if(index==3&&index1==0)
						{
							WriteBytes=hexStringToBytes("FE0D0401" + "00" + inttoHexString(aux_volume) + "000000" +"FF"); 
						}
						else if(index==3&&index1==1)
						{
							WriteBytes=hexStringToBytes("FE0D0402" + "00" + inttoHexString(aux_channel_data) + "000000" +"FF"); 
						}
						else if(index==3&&index1==2)
						{
							// Cells [3][2] to [3][4] send fixed frames with sub bytes 01 to 03 and
							// no value.
							WriteBytes=hexStringToBytes("FE0D0402" + "0100" + "000000" +"FF"); 
						}else if(index==3&&index1==3)
						{
							WriteBytes=hexStringToBytes("FE0D0402" + "0200" + "000000" +"FF"); 
						}else if(index==3&&index1==4)
						{
							WriteBytes=hexStringToBytes("FE0D0402" + "0300" + "000000" +"FF"); 
						}
						else if(index==3&&index1==5)
						{
							WriteBytes=hexStringToBytes("FE0D0402" + "04" + inttoHexString(auxdata_oneorall) + "000000" +"FF"); 
						}
						else if(index==3&&index1==6)
						{
							WriteBytes=hexStringToBytes("FE0D0402" + "05" + inttoHexString(auxdata_record) + "000000" +"FF"); 
						}
						else if(index==3&&index1==7)
						{
							WriteBytes=hexStringToBytes("FE0D0403" + "00" + inttoHexString(aux_disappear_data) + "000000" +"FF"); 
						}
						else if(index==3&&index1==8)
						{
							WriteBytes=hexStringToBytes("FE0D0404" + "00" + inttoHexString(aux_bass_data) + "000000" +"FF"); 
						}
						else if(index==3&&index1==9)
						{
							WriteBytes=hexStringToBytes("FE0D0404" + "01" + inttoHexString(aux_high_data) + "000000" +"FF"); 
						}
						else if(index==3&&index1==10)
						{
							// Fixed frame for address 04 05 00; the aux EQ bands below use subs 01
							// to 07.
							WriteBytes=hexStringToBytes("FE0D04050000" + "000000" +"FF"); 
						}
						else if(index==3&&index1==11)
						{
							WriteBytes=hexStringToBytes("FE0D0405" + "01" + inttoHexString(aux_eq1_data) + "000000" +"FF"); 
						}
						else if(index==3&&index1==12)
						{
							WriteBytes=hexStringToBytes("FE0D0405" + "02" + inttoHexString(aux_eq2_data) + "000000" +"FF"); 
						}
						else if(index==3&&index1==13)
						{
							WriteBytes=hexStringToBytes("FE0D0405" + "03" + inttoHexString(aux_eq3_data) + "000000" +"FF"); 
						}
						else if(index==3&&index1==14)
						{
							WriteBytes=hexStringToBytes("FE0D0405" + "04" + inttoHexString(aux_eq4_data) + "000000" +"FF"); 
						}
						else if(index==3&&index1==15)
						{
							WriteBytes=hexStringToBytes("FE0D0405" + "05" + inttoHexString(aux_eq5_data) + "000000" +"FF"); 
						}
						else if(index==3&&index1==16)
						{
							WriteBytes=hexStringToBytes("FE0D0405" + "06" + inttoHexString(aux_eq6_data) + "000000" +"FF"); 
						}
						else if(index==3&&index1==17)
						{
							WriteBytes=hexStringToBytes("FE0D0405" + "07" + inttoHexString(aux_eq7_data) + "000000" +"FF"); 
						}else if(index==4&&index1==0)
						{
							WriteBytes=hexStringToBytes("FE0D0501" + "00" + inttoHexString(reverb_time_data) + "000000" +"FF"); 
						}else if(index==4&&index1==1)
						{
							WriteBytes=hexStringToBytes("FE0D0502" + "00" + inttoHexString(echo_count_data) + "000000" +"FF"); 
						}
						else if(index==4&&index1==2)
						{
							WriteBytes=hexStringToBytes("FE0D0503" + "00" + inttoHexString(echo_time_data) + "000000" +"FF"); 
						}
						else if(index==4&&index1==3)
						{
							// Two values in one frame: gofang_volume_data in the sub byte and
							// jiangting_volume_data in the value byte, so 10 and 20 give FE 0D 05
							// 02 0A 14 00 00 00 FF.
							WriteBytes=hexStringToBytes("FE0D0502" + inttoHexString(gofang_volume_data) +inttoHexString(jiangting_volume_data) + "000000" +"FF"); 
						}
						// Converted to unsigned only for the log, which prints the group, command,
						// sub and value bytes.
						int[] test=bytetoint(WriteBytes);
						Log.i("tag", "senddata:"+index+","+index1+",data:"+test[2]+","+test[3]+","+test[4]+",value:"+test[5]);
						// Any exception from the characteristic or the service is swallowed; the
						// mark was cleared already, so that frame is not sent again unless the
						// cell is marked again.
						try {
							if ((characteristic.getProperties() | 2) > 0 || mConnected) 
							{
								// A notification characteristic still held is switched off and
								// dropped before the write, so this step runs once until it is set
								// again.
								if (mNotifyCharacteristic != null) 
								{
									mBluetoothLeService.setCharacteristicNotification(mNotifyCharacteristic,false);
									mNotifyCharacteristic = null;
								}
								characteristic.setValue(WriteBytes);
								mBluetoothLeService.writeCharacteristic(characteristic);
							}
						} catch (Exception e) {
						}
						// One frame per tick, however many marks are set: five marked cells take
						// about 2 s to go out.
						return;
					}
				}
			}
		}
	};
	/**
	 * Reads two hex digits per byte after upper-casing, so "fe0d" and "FE0D" both give the bytes
	 * -2 and 13; an odd trailing digit is ignored, and null or empty input gives null.
	 */
	public static byte[] hexStringToBytes(String hexString) 
	{
	    if (hexString == null || hexString.equals("")) {
	        return null;
	    }
	    hexString = hexString.toUpperCase();
	    int length = hexString.length() / 2;
	    char[] hexChars = hexString.toCharArray();
	    byte[] d = new byte[length];
	    for (int i = 0; i < length; i++) {
	        int pos = i * 2;
	        // High digit shifted 4 bits, OR the low digit, then cast: "FE" is 15 << 4 | 14 = 254,
	        // stored as byte -2.
	        d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
	    }
	    return d;
	}
	public static byte charToByte(char c) {
	    // A digit's position in this string is its value, so A to F give 10 to 15.
	    return (byte) "0123456789ABCDEF".indexOf(c);
	}
	/**
	 * Turns each signed byte into 0 to 255: ByteArrayInputStream.read returns the byte as an
	 * unsigned int, so byte -2 becomes 254. readdata's checks against 0xFE and 0xFF need intData
	 * to hold values in this form.
	 */
	public static int[] bytetoint(byte[] bytes) 
	{

		int desc[] = new int[bytes.length];
		for (int index = 0; index < bytes.length; index++) 
		{
			byte[] temp = new byte[1];
			temp[0] = bytes[index];
			ByteArrayInputStream byteinputStream = new ByteArrayInputStream(temp);
			desc[index] = byteinputStream.read();
		}
		return desc;
	}

	/**
	 * Upper-case hex padded to at least two digits: 5 gives "05" and 171 gives "AB", but 256 gives
	 * three digits and a negative value eight.
	 */
	public static String inttoHexString(int value) 
	{
		String string = Integer.toHexString(value);
		string = string.toUpperCase();
		if (string.length() == 1) 
		{
			string = "0" + string;
		}
		return string;
	}

	/**
	 * Doubles the value: 30 gives 60.
	 */
	public static int Mic_wanghong_level1(int value) 
	{
		value = 2 * value;
		return value;
	} 

	/**
	 * Values up to 25 are raised by 25 and larger ones doubled, so 10 gives 35, 25 gives 50 and 26
	 * gives 52; both branches meet near 50.
	 */
	public static int Mic_wanghong_level2(int value) 
	{

		if (value <= 25) 
		{
			value = 25 + value;
		} 
		else 
		{
			value = 2 * value;
		}
		return value;
	}

	/**
	 * Drops the first del entries of intData by shifting the rest down and shrinking dataIndex;
	 * del must not exceed dataIndex. With dataIndex 12 and del 10, entries 10 and 11 move to 0 and
	 * 1 and dataIndex becomes 2.
	 */
	public static void dellt(int del)
	{
		for (int index = 0; index < (dataIndex - del); index++)
		{
			intData[index] = intData[index + del];
		}
		dataIndex -= del;
	}

	/**
	 * Takes the mixer's replies out of intData, where the BLE service gathers them up to
	 * dataIndex, and returns how many whole frames it took out. Bytes before a header are
	 * dropped; a frame cut short waits there for the next notification. A parameter frame
	 * FE 0D g c s v 00 00 00 FF is laid out like the frames the task sends and sets what the task
	 * sends from that address (both values of a frame that carries two, both fields where two
	 * cells share one); another address is taken out and ignored. The status frame
	 * FE 0D 00 00 00 ... FF carries, one byte each, the 14 values no frame of the task carries,
	 * in the order they are declared above.
	 */
	public static int readdata()
	{
		// Counts every frame taken out, whether its address is known or not.
		int frames = 0;
		// Five bytes are the fewest that show which frame length to expect.
		while (dataIndex >= 5)
		{
			int index = 0;
			// The search stops one short of the end, so a trailing FE stays for a 0D still to
			// come; with no header at all, every byte but the last is dropped.
			while ((index < dataIndex - 1) && ((intData[index] != 0xFE) || (intData[index + 1] != 0x0D)))
			{
				index++;
			}
			dellt(index);
			if (dataIndex < 5)
			{
				break;
			}
			// FE 0D 00 00 00 starts the status frame.
			int length = (intData[2] + intData[3] + intData[4] == 0) ? 20 : 10;
			// With FE 0D 03 01 00 and only 8 bytes held, length is 10, so nothing is removed and
			// the loop ends.
			if (dataIndex < length)
			{
				break;
			}
			// Apart from the FE 0D header, an FF in the last position is the only check a frame
			// gets.
			if (intData[length - 1] != 0xFF)
			{
				// Not a frame: the search goes on after this FE.
				dellt(1);
				continue;
			}
			// For FE 0D 03 01 00 50 00 00 00 FF, value is 0x50 = 80, and the switch below keys on
			// 0x030100 and stores 80 in mic_volume.
			int value = intData[5];
			if (length == 20)
			{
				// Status bytes 5 to 18 fill the fields, and byte 19 is the FF checked above.
				mic_middle_data = intData[5];
				power = intData[6];
				information = intData[7];
				different = intData[8];
				aux_middle_data = intData[9];
				guitar_middle_data = intData[10];
				guitar_gain = intData[11];
				guitar_eq1_data = intData[12];
				guitar_eq2_data = intData[13];
				guitar_eq3_data = intData[14];
				guitar_eq4_data = intData[15];
				guitar_eq5_data = intData[16];
				guitar_eq6_data = intData[17];
				guitar_eq7_data = intData[18];
			}
			else switch ((intData[2] << 16) | (intData[3] << 8) | intData[4])
			{
				// Group, command and sub are packed into one int, so 05 03 00 becomes 0x050300.
				case 0x050300: effect_mode_data = value; echo_time_data = value; break;
				case 0x010500: noisedoor_data = value; break;
				case 0x010100: headphone = value; tcMode = value; break;
				case 0x020100: guitar_volume = value; break;
				case 0x020200: guitar_a_amplifier = value; guitar_reverb_level = value; break;
				case 0x020201: guitar_echo_level = value; break;
				case 0x020301: guitar_high_data = value; break;
				case 0x020300: guitar_bass_data = value; break;
				case 0x030100: mic_volume = value; break;
				case 0x030201: mic_echo_data = value; break;
				case 0x030300: mic_changesound_data = value; break;
				case 0x030301: Harmony_switch_data = value; break;
				case 0x030400: mic_first_data = value; break;
				case 0x030500: mic_bass_data = value; break;
				case 0x030501: mic_high_data = value; break;
				case 0x030200: mic_reverb_data = value; break;
				case 0x030601: mic_eq1_data = value; break;
				case 0x030602: mic_eq2_data = value; break;
				case 0x030603: mic_eq3_data = value; break;
				case 0x030604: mic_eq4_data = value; break;
				case 0x030700: mic_feedback_data = value; break;
				case 0x030605: mic_eq5_data = value; break;
				case 0x030606: mic_eq6_data = value; break;
				case 0x030607: mic_eq7_data = value; break;
				case 0x040100: aux_volume = value; break;
				case 0x040200: aux_channel_data = value; break;
				case 0x040204: auxdata_oneorall = value; break;
				case 0x040205: auxdata_record = value; break;
				case 0x040300: aux_disappear_data = value; break;
				case 0x040400: aux_bass_data = value; break;
				case 0x040401: aux_high_data = value; break;
				case 0x040501: aux_eq1_data = value; break;
				case 0x040502: aux_eq2_data = value; break;
				case 0x040503: aux_eq3_data = value; break;
				case 0x040504: aux_eq4_data = value; break;
				case 0x040505: aux_eq5_data = value; break;
				case 0x040506: aux_eq6_data = value; break;
				case 0x040507: aux_eq7_data = value; break;
				case 0x050100: reverb_time_data = value; break;
				case 0x050200: echo_count_data = value; break;
				default:
					// These frames carry two values after their two address bytes (the mic mode
					// frame only one).
					if ((intData[2] == 0x01) && (intData[3] == 0x04))
					{
						// Mirrors the [0][8] frame the task sends; the two branches below mirror
						// [2][8] and [4][3].
						live_mode = intData[4];
						mic_wanghong_level = value;
					}
					else if ((intData[2] == 0x03) && (intData[3] == 0x08))
					{
						mic_mode_data = intData[4];
					}
					else if ((intData[2] == 0x05) && (intData[3] == 0x02))
					{
						gofang_volume_data = intData[4];
						jiangting_volume_data = value;
					}
					break;
			}
			// Removes the frame just handled, known or not, so the loop goes on to the next one in
			// the buffer.
			dellt(length);
			frames++;
		}
		return frames;
	}
}
