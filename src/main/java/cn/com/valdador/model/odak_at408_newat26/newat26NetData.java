/*
 * Holds the mixer's settings in static fields and keeps them in step over Bluetooth LE. Setting a
 * cell of sendDataMark to 1 marks a setting as pending. The timer task started by goTheTimer turns
 * the first pending cell into a ten-byte frame FE 0D group command sub value 00 00 00 FF, built as
 * hex text, and writes it to ChoiceActivity.characteristic. Replies go the other way: readdata
 * takes frames out of ChoiceActivity.intData and stores their values back into the same fields, so
 * the task and the parser share both the fields and the ChoiceActivity buffers. The other helpers
 * convert between hex text, bytes and ints, or scan int arrays.
 */
package cn.com.valdador.model.odak_at408_newat26;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import cn.com.valdador.akia_all.ChoiceActivity;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static, so all callers share one copy of the settings, the flags and the timer.
 */
public class newat26NetData {
	/**
	 * A cell [row][col] set to 1 means the frame for that setting is waiting to go out. Rows 0 to
	 * 4 hold general, guitar, mic, aux and effect settings, and the task clears a cell just before
	 * it builds that cell's frame.
	 */
	public static int[][] sendDataMark=new int[20][20];//发送标志2维数组
	/**
	 * Set to 2 by readdata when a status frame brings a new information value; nothing in this
	 * class resets it.
	 */
	public static int Refresh;//刷新的时间

	public static int power=0;//电源
	public static int guitar_volume=0;//吉他音量
	public static int guitar_reverb_level=0;//吉他混响深度
	public static int guitar_echo_level=0;//吉他回声深度
	public static int guitar_a_amplifier=0;//外接功放
	public static int guitar_gain=0;//gain
	public static int guitar_distortion_mode=0;//失真模式
	public static int guitar_eq1_data=0;//音量接近100Hz
	public static int guitar_eq2_data=0;//音量接近300Hz
	public static int guitar_eq3_data=0;//音量接近1kHz
	public static int guitar_eq4_data=0;//音量接近3kHz
	public static int guitar_eq5_data=0;//音量接近10kHz
	public static int guitar_b_modulation=0;//B模式调制
	public static int guitar_b_level1=0;//level
	public static int guitar_b_tone1=0;//tone
	public static int guitar_b_gain1=0;//gain
	public static int guitar_b_level2=0;//level
	public static int guitar_b_tone2=0;//tone
	public static int guitar_b_gain2=0;//gain

	public static int mic_volume=0;//麦克音量
	public static int mic_reverb_level=0;//麦克混响深度
	public static int mic_echo_level=0;//麦克回声深度
	public static int mic_first_data=0;//麦克第一混响
	public static int mic_eq1_data=0;//音量接近100Hz
	public static int mic_eq2_data=0;//音量接近300Hz
	public static int mic_eq3_data=0;//音量接近1kHz
	public static int mic_eq4_data=0;//音量接近3kHz
	public static int mic_eq5_data=0;//音量接近10kHz

	public static int aux_volume=0;//aux音量
	public static int headphone=0;//耳机音量
	public static int aux_bass=0;//低音
	public static int aux_high=0;//高音
	public static int aux_3d_data=0;//3D
	public static int auxdata_oneorall=0;//一路或全部
	public static int auxdata_record=0;//录音
	public static int aux_disappear_data=0;//消音
	public static int aux_channel_data=0;//消人声
	public static int auxdata_stoporplay=0;
	public static int aux_musicnumber=0;//音乐曲目
	public static int aux_dynamic_data=0;//动态律
	public static int aux_effect_data=0;//变音

	public static int effect_r_delay=0;//rdelay
	public static int effect_r_time=0;//rtime
	public static int effect_e_count=0;//ecount
	public static int effect_e_time=0;//etime
	/**
	 * Sent as the value byte of all three TC20 frames, and overwritten by a reply to any of them.
	 */
	public static int tcMode=0x01;//TC20

	/**
	 * Value byte 6 of the last status frame; oldinformation keeps the value it replaced.
	 */
	public static int information=0;
	public static int oldinformation=0;

	/**
	 * One timer thread runs task, and a java.util.Timer accepts a given TimerTask only once.
	 */
	public static Timer timer1=new Timer();
	public static boolean timeronoff=false;

	/**
	 * Starts task after 100 ms and repeats it every 300 ms, so at most one frame goes out per 300
	 * ms. A second call makes schedule throw IllegalStateException, which the catch swallows, so
	 * that call changes nothing.
	 */
	public static void goTheTimer(){
		try{
			timer1.schedule(task,100,300);//刷新频率
		}catch(Exception e){
		}
	}

	public static TimerTask task=new TimerTask(){
		public void run(){
			// Nothing is sent until the device is connected, the service has been found and model
			// 12 is chosen. Marked cells stay marked until then, so changes made in the meantime
			// go out later.
			if(ChoiceActivity.mConnected==true&&ChoiceActivity.correctService==true&&ChoiceActivity.model==12){
				// Scans row by row, so lower rows and columns go first; for example, a marked
				// [0][5] is sent before [1][0].
				for(int i=0;i<20;i++) {
					for (int j = 0; j < 20; j++) {
						if (sendDataMark[i][j] == 1) {
							// Only the pairs below build a frame. For any other marked pair,
							// WriteBytes still holds whatever frame was built before it.
							sendDataMark[i][j] = 0;

							//电源
							if(i==0&&j==1){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0DAA000000000000FF");
							}
							//TC20
							if(i==0&&j==2){
								// The three TC20 frames differ only in the sub byte (00, 01, 02)
								// and all carry tcMode; with tcMode 1 this one is
								// FE0D01030001000000FF.
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D010300"+inttoHexString(tcMode)+"000000FF");
							}
							if(i==0&&j==3){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D010301"+inttoHexString(tcMode)+"000000FF");
							}
							if(i==0&&j==4){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D010302"+inttoHexString(tcMode)+"000000FF");
							}
							//耳机
							if(i==0&&j==5){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D010100"+inttoHexString(headphone)+"000000FF");
							}
							//程序锁回复
							if(i==0&&j==6){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D01020000000000FF");
							}
							//吉他音量
							if(i==1&&j==0){
								// Example: guitar_volume 50 becomes "32", giving
								// FE0D02010032000000FF, ten bytes with group 02, command 01, sub
								// 00 and value 0x32.
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020100"+inttoHexString(guitar_volume)+"000000FF");
							}
							//吉他 混响深度
							if(i==1&&j==1){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020200"+inttoHexString(guitar_reverb_level)+"000000FF");
							}
							//吉他 回声深度
							if(i==1&&j==2){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020300"+inttoHexString(guitar_echo_level)+"000000FF");
							}
							//A模式
							if(i==1&&j==3){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020400"+inttoHexString(guitar_a_amplifier)+"000000FF");
							}
							if(i==1&&j==4){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020500"+inttoHexString(guitar_gain)+"000000FF");
							}
							if(i==1&&j==5){
								// EQ frame with sub 00 and value 00; the five bands follow as subs
								// 01 to 05.
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D02060000000000FF");
							}
							if(i==1&&j==6){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020601"+inttoHexString(guitar_eq1_data)+"000000FF");
							}
							if(i==1&&j==7){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020602"+inttoHexString(guitar_eq2_data)+"000000FF");
							}
							if(i==1&&j==8){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020603"+inttoHexString(guitar_eq3_data)+"000000FF");
							}
							if(i==1&&j==9){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020604"+inttoHexString(guitar_eq4_data)+"000000FF");
							}
							if(i==1&&j==10){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020605"+inttoHexString(guitar_eq5_data)+"000000FF");
							}
							//b模式
							if(i==1&&j==11){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020700"+inttoHexString(guitar_b_modulation)+"000000FF");
							}
							// Columns 12 to 14 send the first level/tone/gain set (subs 01 to 03)
							// when guitar_b_modulation is 1, and the second set (subs 04 to 06)
							// when it is 2. With any other mode they build no frame.
							if(i==1&&j==12&&guitar_b_modulation==1){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020701"+inttoHexString(guitar_b_level1)+"000000FF");
							}
							if(i==1&&j==13&&guitar_b_modulation==1){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020702"+inttoHexString(guitar_b_tone1)+"000000FF");
							}
							if(i==1&&j==14&&guitar_b_modulation==1){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020703"+inttoHexString(guitar_b_gain1)+"000000FF");
							}
							if(i==1&&j==12&&guitar_b_modulation==2){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020704"+inttoHexString(guitar_b_level2)+"000000FF");
							}
							if(i==1&&j==13&&guitar_b_modulation==2){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020705"+inttoHexString(guitar_b_tone2)+"000000FF");
							}
							if(i==1&&j==14&&guitar_b_modulation==2){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D020706"+inttoHexString(guitar_b_gain2)+"000000FF");
							}
							//麦克音量
							if(i==2&&j==0){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D030100"+inttoHexString(mic_volume)+"000000FF");
							}
							//麦克混响深度
							if(i==2&&j==1){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D030200"+inttoHexString(mic_reverb_level)+"000000FF");
							}
							//麦克回声深度
							if(i==2&&j==2){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D030300"+inttoHexString(mic_echo_level)+"000000FF");
							}
							if(i==2&&j==3){
								// Mic EQ frame with sub 00 and value 00; the five bands follow as
								// subs 01 to 05.
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D03040000000000FF");
							}
							if(i==2&&j==4){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D030401"+inttoHexString(mic_eq1_data)+"000000FF");
							}
							if(i==2&&j==5){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D030402"+inttoHexString(mic_eq2_data)+"000000FF");
							}
							if(i==2&&j==6){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D030403"+inttoHexString(mic_eq3_data)+"000000FF");
							}
							if(i==2&&j==7){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D030404"+inttoHexString(mic_eq4_data)+"000000FF");
							}
							if(i==2&&j==8){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D030405"+inttoHexString(mic_eq5_data)+"000000FF");
							}
							if(i==2&&j==9){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D030500"+inttoHexString(mic_first_data)+"000000FF");
							}
							//aux音量
							if(i==3&&j==0){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D040100"+inttoHexString(aux_volume)+"000000FF");
							}
							if(i==3&&j==1){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D040200"+inttoHexString(aux_bass)+"000000FF");
							}
							if(i==3&&j==2){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D040201"+inttoHexString(aux_high)+"000000FF");
							}
							//3D效果是1
							if(i==3&&j==3){
								// The three 3D frames carry fixed subs 01 to 03 with value 00;
								// aux_3d_data is not read here.
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D04030100000000FF");
							}
							//3D效果是2
							if(i==3&&j==4){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D04030200000000FF");
							}
							//3D效果是3
							if(i==3&&j==5){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D04030300000000FF");
							}
							//一路还是全部
							if(i==3&&j==6){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D040304"+inttoHexString(auxdata_oneorall)+"000000FF");
							}
							if(i==3&&j==7){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D040305"+inttoHexString(auxdata_record)+"000000FF");
							}
							if(i==3&&j==8){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D040400"+inttoHexString(aux_disappear_data)+"000000FF");
							}
							if(i==3&&j==9){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D040500"+inttoHexString(aux_channel_data)+"000000FF");
							}
							if(i==3&&j==11){
								// Row 3 has no frame at column 10; column 11 carries the track
								// number.
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D040600"+inttoHexString(aux_musicnumber)+"000000FF");
							}
							//效果
							if(i==4&&j==0){
								// Effect settings use group 05, and each carries its value in byte
								// 5.
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D050100"+inttoHexString(effect_r_delay)+"000000FF");
							}
							if(i==4&&j==1){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D050200"+inttoHexString(effect_r_time)+"000000FF");
							}
							if(i==4&&j==2){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D050300"+inttoHexString(effect_e_count)+"000000FF");
							}
							if(i==4&&j==3){
								ChoiceActivity.WriteBytes=hexStringToBytes("FE0D050400"+inttoHexString(effect_e_time)+"000000FF");
							}

							// Turns each byte into 0 to 255 for the log: output[2] to output[4]
							// are group, command and sub, and output[5] is the value.
							int output[]=newat26NetData.bytetoint(ChoiceActivity.WriteBytes);//转成int，显示在后面
							Log.i("tag","senddata:"+i+","+j+",data:"+output[2]+","+output[3]+","+output[4]+",value:"+output[5]);

							try{
								//发送数据
								if((ChoiceActivity.characteristic.getProperties()|BluetoothGattCharacteristic.PROPERTY_READ)>0||ChoiceActivity.mConnected==true){
									// Notification on mNotifyCharacteristic is turned off and the
									// reference cleared, so later writes skip this step until
									// something sets it again.
									if(ChoiceActivity.mNotifyCharacteristic!=null){
										ChoiceActivity.mBluetoothLeService.setCharacteristicNotification(ChoiceActivity.mNotifyCharacteristic,false);//断开 通知
										ChoiceActivity.mNotifyCharacteristic=null;
									}
									// The value is set first because writeCharacteristic sends
									// whatever value the characteristic holds.
									ChoiceActivity.characteristic.setValue(ChoiceActivity.WriteBytes);//发送数据data
									ChoiceActivity.mBluetoothLeService.writeCharacteristic(ChoiceActivity.characteristic);
								}
							}catch(Exception e){
							}
							// Leaves after one frame, so each tick sends at most one; the
							// remaining marked cells wait for later ticks.
							return;//就发一条
						}
					}
				}
			}
		}
	};

	//十六进制字符串转成bytes
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Upper-casing lets lower-case digits match the table in charToByte.
		hexString = hexString.toUpperCase();
		// Takes two hex digits per byte, so an odd last digit is dropped. Input must be hex digits
		// only: charToByte returns -1 for any other char, and ORing -1 in sets every bit.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// Example: 'F','E' gives 15<<4 | 14 = 254, stored as byte -2.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}
	//十六进制转byte
	public static byte charToByte(char c) {
		// A digit's index in the table is its value, e.g. 'C' gives 12; a char not in the table
		// gives -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Gives two upper-case hex digits for 0 to 255, e.g. 10 becomes "a", then "A", then "0A". The
	 * task's frames stay ten bytes only in that range, since larger values give three or more
	 * digits and negative ones give eight.
	 */
	public static String inttoHexString(int count){
		String bString = "";
		bString = Integer.toHexString(count);
		bString = bString.toUpperCase();
		if(bString.length()==1){
			bString = "0" + bString;
		}
		return bString;
	}

	/**
	 * Each byte becomes its unsigned value: the byte goes through a one-byte stream, whose read
	 * returns 0 to 255, e.g. -2 becomes 254. A null array throws NullPointerException.
	 */
	public static int[] bytetoint(byte[] count)//每个byte转成0-255的int
	{
		int[] mData=new int[count.length];
		for (int i = 0; i < mData.length; i++) {
			byte[] resultBytes=new byte[1];
			resultBytes[0]=(byte)(count[i]&0xFF);
			ByteArrayInputStream bais = new ByteArrayInputStream(resultBytes);            //字节数组作为流输入
			mData[i]=bais.read();
		}
		return mData;
	}

	/**
	 * Returns 1 when each of the first n values of arr2 appears among the first m of arr1, else 0,
	 * by a linear search per value (m times n compares). With n 0 it returns 1; with m 0 and n
	 * above 0 it returns 0.
	 */
	public static int isSubset(int arr1[], int arr2[], int m, int n)
	{
		for(int i=0; i<n; i++)
		{
			int j;
			for(j=0; j<m; j++)
				if(arr2[i] == arr1[j])
					break;

			//如果arr2[]的元素不存在于arr1[]中
			if(j == m)
				return 0;
		}

		//如果arr2[]的所有元素都存在于arr1[]中
		return 1;
	}

	/**
	 * Returns the first start index of five consecutive values that add up to 267, or 0 if none
	 * does. Only start indexes 0 to m-7 are tried, so every window leaves at least two values
	 * after it.
	 */
	public static int addisright(int[] a,int m){
		for(int i=0;i<m-6;i++){
			if(a[i]+a[i+1]+a[i+2]+a[i+3]+a[i+4]==267){
				return i;
			}
		}
		return 0;
	}

	/**
	 * Drops the first count values of ChoiceActivity.intData by shifting the rest down and
	 * lowering dataIndex. For example, dataIndex 12 and count 10 move two values to 0 and 1 and
	 * leave dataIndex 2. Count 0 changes nothing, and count must not exceed dataIndex.
	 */
	public static void dellt(int count)
	{
		for(int i=0;i<ChoiceActivity.dataIndex-count;i++)
		{
			ChoiceActivity.intData[i]=ChoiceActivity.intData[i+count];
		}
		ChoiceActivity. dataIndex=ChoiceActivity.dataIndex-count;
	}

	/**
	 * Takes the mixer's replies out of ChoiceActivity.intData, where the BLE service gathers them
	 * up to dataIndex, and returns how many whole frames it took out. Bytes before a header are
	 * dropped; a frame cut short waits there for the next notification. A parameter frame
	 * FE 0D g c s v 00 00 00 FF is laid out like the frames the task sends and sets what the task
	 * sends from that address; another address is taken out and ignored. The status frame
	 * FE 0D 00 00 00 power information FF carries the two values no frame of the task carries.
	 */
	public static int readdata(){
		// a refers to the same array as intData, so each dellt shift shows through a at once and a
		// frame always starts at a[0].
		int[] a=ChoiceActivity.intData;
		int frames=0;
		// Five values are needed to read the header and the three address bytes.
		while(ChoiceActivity.dataIndex>=5){
			int i=0;
			// If no header is found, i stops at dataIndex-1 and every value but the last is
			// dropped, keeping a trailing FE that may start the next header.
			while(i<ChoiceActivity.dataIndex-1&&(a[i]!=0xFE||a[i+1]!=0x0D)){
				i++;
			}
			dellt(i);
			if(ChoiceActivity.dataIndex<5){
				break;
			}
			// FE 0D 00 00 00 adds up to 267, the status header that addisright looks for.
			int len=(a[2]+a[3]+a[4]==0)?8:10;
			// A frame cut short stays at the front of the buffer until more data arrives.
			if(ChoiceActivity.dataIndex<len){
				break;
			}
			if(a[len-1]!=0xFF){
				// Not a frame: the search goes on after this FE.
				dellt(1);
				continue;
			}
			int value=a[5];
			if(len==8){
				power=a[5];
				// A new information value keeps the old one and sets Refresh to 2, so the aux
				// screen picks its channel from it.
				if(a[6]!=information){
					oldinformation=information;
					information=a[6];
					Refresh=2;
				}
			}
			else switch((a[2]<<16)|(a[3]<<8)|a[4]){
				case 0x010300: case 0x010301: case 0x010302: tcMode=value; break;
				case 0x010100: headphone=value; break;
				case 0x020100: guitar_volume=value; break;
				case 0x020200: guitar_reverb_level=value; break;
				case 0x020300: guitar_echo_level=value; break;
				case 0x020400: guitar_a_amplifier=value; break;
				case 0x020500: guitar_gain=value; break;
				case 0x020601: guitar_eq1_data=value; break;
				case 0x020602: guitar_eq2_data=value; break;
				case 0x020603: guitar_eq3_data=value; break;
				case 0x020604: guitar_eq4_data=value; break;
				case 0x020605: guitar_eq5_data=value; break;
				case 0x020700: guitar_b_modulation=value; break;
				case 0x020701: guitar_b_level1=value; break;
				case 0x020702: guitar_b_tone1=value; break;
				case 0x020703: guitar_b_gain1=value; break;
				case 0x020704: guitar_b_level2=value; break;
				case 0x020705: guitar_b_tone2=value; break;
				case 0x020706: guitar_b_gain2=value; break;
				case 0x030100: mic_volume=value; break;
				case 0x030200: mic_reverb_level=value; break;
				case 0x030300: mic_echo_level=value; break;
				case 0x030401: mic_eq1_data=value; break;
				case 0x030402: mic_eq2_data=value; break;
				case 0x030403: mic_eq3_data=value; break;
				case 0x030404: mic_eq4_data=value; break;
				case 0x030405: mic_eq5_data=value; break;
				case 0x030500: mic_first_data=value; break;
				case 0x040100: aux_volume=value; break;
				case 0x040200: aux_bass=value; break;
				case 0x040201: aux_high=value; break;
				case 0x040304: auxdata_oneorall=value; break;
				case 0x040305: auxdata_record=value; break;
				case 0x040400: aux_disappear_data=value; break;
				case 0x040500: aux_channel_data=value; break;
				case 0x040600: aux_musicnumber=value; break;
				case 0x050100: effect_r_delay=value; break;
				case 0x050200: effect_r_time=value; break;
				case 0x050300: effect_e_count=value; break;
				case 0x050400: effect_e_time=value; break;
			}
			// Removes the whole frame only after its value is stored; the loop then looks for the
			// next one.
			dellt(len);
			frames++;
		}
		return frames;
	}
}
