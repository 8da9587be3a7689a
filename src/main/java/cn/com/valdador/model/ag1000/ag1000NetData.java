/*
 * Keeps the mixer's settings in static fields and carries them over Bluetooth LE as 16-byte frames
 * in both directions. A 1 in a cell of sendDataMark asks for one setting to be sent. The timer
 * task started by goTheTimer clears the first such cell every 300 ms, builds the frame from the
 * field's value at that moment with inttoHexString and hexStringToBytes, and writes it through
 * ChoiceActivity's characteristic and service. Replies collected in ChoiceActivity.intData go the
 * other way: readdata cuts them into frames with dellt and writes each value back into the field
 * sent from the same address. The remaining methods are small conversions and array checks.
 */
package cn.com.valdador.model.ag1000;

import android.util.Log;

import cn.com.valdador.akia_all.ChoiceActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static, so all callers and the timer thread share one copy of each setting and
 * of the pending marks; the class holds no per-instance state.
 */
public class ag1000NetData {

	/**
	 * Starts at 0xAA and is replaced by byte 5 of each status frame that readdata accepts.
	 */
	public static int version = 0xAA;

	/**
	 * Pending-send flags, one cell per command the task knows: row 1 holds guitar settings, row 2
	 * mic, row 3 aux, row 4 effect values and the two volume limits, and row 0 the rest. Only the
	 * value 1 counts as pending. Marking a cell again before it is sent still sends once, with
	 * whatever the field holds at send time.
	 */
	public static int[][] sendDataMark = new int[20][20];

	public static int bluetooth_state;

	/* guitar */
	public static int guitar_volume;
	public static int guitar_effect_level;
	public static int guitar_a_amplifier = 0;
	public static int guitar_b_modulation = 0;
	public static int guitar_eq1_data;
	public static int guitar_eq2_data;
	public static int guitar_eq3_data;
	public static int guitar_eq4_data;
	public static int guitar_eq5_data;
	public static int guitar_eq6_data;
	public static int guitar_eq7_data;
	public static int guitar_gain;
	public static int guitar_bass_data;
	public static int guitar_middle_data;
	public static int guitar_high_data;

	public static float music_deta_degree = 150;

	/* mic */
	public static int mic_volume;
	public static float mic_deta_degree = 150;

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

	public static int mic_wanghong_level;
	public static int mic_first_data;
	public static int mic_soundratio_data;
	public static int mic_changesound_data;
	public static int mic_feedback_data;

	/* aux */
	public static int aux_volume;
	/**
	 * Cells (0,8) and (0,9) send this field and the next one, so their start values 0 and 50 go
	 * out until a reply or a caller changes them.
	 */
	public static int gofang_volume_data = 0;
	public static int jiangting_volume_data = 50;

	public static int aux_eq1_data;
	public static int aux_eq2_data;
	public static int aux_eq3_data;
	public static int aux_eq4_data;
	public static int aux_eq5_data;
	public static int aux_eq6_data;
	public static int aux_eq7_data;

	public static int aux_channel_data;

	public static int aux_bass_data;
	public static int aux_middle_data;
	public static int aux_high_data;

	public static int auxdata_oneorall;
	public static int auxdata_record;
	public static int auxdata_stoporplay;

	public static int aux_disappear_data;
	public static int musicLoudness_data;

	/**
	 * Start value for cell (4,10), and the next line for (4,11); readdata replaces them from
	 * addresses 010101 and 020101.
	 */
	public static int aux_volume_max_data = 50;
	public static int mic_volume_max_data = 50;

	/**
	 * A single timer thread shared by the whole class; goTheTimer puts task on it.
	 */
	public static Timer timer1 = new Timer();

	public static boolean timeronoff = false;
	public static int wanghong_volume;

	/* effect */

	public static int effect_volume_data;

	public static int noisedoor_data;

	public static int effect_mode_data;

	public static int effect_time_data;

	public static int headphone;

	public static int guitar_distortion_mode;
	/* the state of the system */
	public static int Refresh;
	
	/**
	 * Sent from two cells, (4,2) under address 020900 and (4,3) under 020A00, and overwritten by
	 * replies to either address; 020900 is also where mic_feedback_data goes.
	 */
	public static int live_mode;
	/**
	 * This field and information are filled from bytes 6 and 7 of a status frame in readdata; no
	 * cell of the task sends them.
	 */
	public static int different;

	public static int information;
	public static int oldinformation;

	public static int tcMode;
	
	public static int power;

	/* sends the first pending command marked in sendDataMark, one per tick */
	public static TimerTask task = new TimerTask() {

		// Runs on timer1's thread each tick and sends at most one command, so a burst of marks
		// drains at one per period in row-major order: a lower row goes first, then a lower
		// column.
		public void run() {

			// Nothing is sent or cleared unless the link is up, the expected service was found and
			// ChoiceActivity.model equals 17; until then the marks wait untouched.
			if (ChoiceActivity.mConnected == true && ChoiceActivity.correctService
					&& ChoiceActivity.model == 17) {
			} else {
				return;
			}
			for (int i = 0; i < 20; i++) {
				for (int j = 0; j < 20; j++) {
					if (sendDataMark[i][j] == 1) {
						// The mark is cleared before the frame is built or written, so a write
						// that throws below is not retried and the cell must be marked again.
						sendDataMark[i][j] = 0;
						if (i == 0 && j == 0) {

						} else if (i == 0 && j == 1) {
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0DAA000000000000000000000000FF");
						} else if (i == 0 && j == 2) {

							// Each variable frame is FE 0D, three address bytes, the value byte,
							// nine zero bytes and FF, which makes 32 hex digits or 16 bytes. The
							// value must lie in 0..255, the only range for which inttoHexString
							// gives two digits; a larger or negative value lengthens the string
							// and shifts the trailing bytes. For effect_mode_data 3 the bytes are
							// FE 0D 02 03 03 03, then nine 00 and FF.
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020303"
									+ inttoHexString(effect_mode_data) + "000000000000000000FF");
						} else if (i == 0 && j == 3) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020800"
									+ inttoHexString(noisedoor_data) + "000000000000000000FF");
						} else if (i == 0 && j == 4) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D02070100000000000000000000FF");
						} else if (i == 0 && j == 5) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010100"
									+ inttoHexString(headphone) + "000000000000000000FF");
						} else if (i == 0 && j == 6) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D01060000000000000000000000FF");
						} else if (i == 0 && j == 7) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020700"
									+ inttoHexString(tcMode) + "000000000000000000FF");
						}

						else if (i == 0 && j == 8) {
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040100"
									+ inttoHexString(gofang_volume_data) + "000000000000000000FF");
						} else if (i == 0 && j == 9) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040200"
									+ inttoHexString(jiangting_volume_data) + "000000000000000000FF");
						} else if (i == 0 && j == 10) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030100"
									+ inttoHexString(wanghong_volume) + "000000000000000000FF");
						} else if (i == 1 && j == 0) {

							// Guitar volume here and mic volume in cell (2,0) go out under the
							// same address 020100, so readdata sets both fields from one reply.
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020100"
									+ inttoHexString(guitar_volume) + "000000000000000000FF");
						} else if (i == 1 && j == 1) {
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020200"
									+ inttoHexString(guitar_a_amplifier) + "000000000000000000FF");
						} else if (i == 1 && j == 2) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020300"
									+ inttoHexString(guitar_gain) + "000000000000000000FF");
						} else if (i == 1 && j == 3) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D02040700000000000000000000FF");
						} else if (i == 1 && j == 4) {
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020400"
									+ inttoHexString(guitar_eq1_data) + "000000000000000000FF");
						} else if (i == 1 && j == 5) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020401"
									+ inttoHexString(guitar_eq2_data) + "000000000000000000FF");
						} else if (i == 1 && j == 6) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020402"
									+ inttoHexString(guitar_eq3_data) + "000000000000000000FF");
						} else if (i == 1 && j == 7) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020403"
									+ inttoHexString(guitar_eq4_data) + "000000000000000000FF");
						} else if (i == 1 && j == 8) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020404"
									+ inttoHexString(guitar_eq5_data) + "000000000000000000FF");
						} else if (i == 1 && j == 9) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020405"
									+ inttoHexString(guitar_eq6_data) + "000000000000000000FF");
						} else if (i == 1 && j == 10) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020406"
									+ inttoHexString(guitar_eq7_data) + "000000000000000000FF");
						} else if (i == 1 && j == 11) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020500"
									+ inttoHexString(guitar_bass_data) + "000000000000000000FF");
						} else if (i == 1 && j == 12) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020501"
									+ inttoHexString(guitar_middle_data) + "000000000000000000FF");
						} else if (i == 1 && j == 13) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020502"
									+ inttoHexString(guitar_high_data) + "000000000000000000FF");
						} else if (i == 1 && j == 14) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020600"
									+ inttoHexString(guitar_effect_level) + "000000000000000000FF");
						} else if (i == 2 && j == 0) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020100"
									+ inttoHexString(mic_volume) + "000000000000000000FF");
						} else if (i == 2 && j == 1) {
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D02060000000000000000000000FF");
						} else if (i == 2 && j == 2) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020601"
									+ inttoHexString(mic_eq1_data) + "000000000000000000FF");
						} else if (i == 2 && j == 3) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020602"
									+ inttoHexString(mic_eq2_data) + "000000000000000000FF");
						} else if (i == 2 && j == 4) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020603"
									+ inttoHexString(mic_eq3_data) + "000000000000000000FF");
						} else if (i == 2 && j == 5) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020604"
									+ inttoHexString(mic_eq4_data) + "000000000000000000FF");
						} else if (i == 2 && j == 6) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020605"
									+ inttoHexString(mic_eq5_data) + "000000000000000000FF");
						} else if (i == 2 && j == 7) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020606"
									+ inttoHexString(mic_eq6_data) + "000000000000000000FF");
						} else if (i == 2 && j == 8) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020607"
									+ inttoHexString(mic_eq7_data) + "000000000000000000FF");
						} else if (i == 2 && j == 9) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020203"
									+ inttoHexString(mic_bass_data) + "000000000000000000FF");
						} else if (i == 2 && j == 10) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020202"
									+ inttoHexString(mic_middle_data) + "000000000000000000FF");
						} else if (i == 2 && j == 11) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020201"
									+ inttoHexString(mic_high_data) + "000000000000000000FF");
						} else if (i == 2 && j == 12) {

							// Same address 020400 as guitar_eq1_data in cell (1,4), so a reply
							// from it sets both fields.
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020400"
									+ inttoHexString(mic_first_data) + "000000000000000000FF");
						} else if (i == 2 && j == 13) {

							// Addresses 020502 here and 020501 in the next cell are shared with
							// guitar_high_data and guitar_middle_data, and replies set both fields
							// of each pair.
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020502"
									+ inttoHexString(mic_soundratio_data) + "000000000000000000FF");
						} else if (i == 2 && j == 14) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020501"
									+ inttoHexString(mic_changesound_data) + "000000000000000000FF");
						} else if (i == 2 && j == 15) {

							// Cell (4,2) sends live_mode under this same address 020900, so a
							// reply there sets both mic_feedback_data and live_mode.
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020900"
									+ inttoHexString(mic_feedback_data) + "000000000000000000FF");
						} else if (i == 2 && j == 17) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030200"
									+ inttoHexString(mic_wanghong_level) + "000000000000000000FF");
						} else if (i == 3 && j == 0) {
							// Address 010100 matches cell (0,5), which sends headphone, so
							// readdata writes a reply from it into aux_volume and headphone alike.
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010100"
									+ inttoHexString(aux_volume) + "000000000000000000FF");
						} else if (i == 3 && j == 1) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D01070000000000000000000000FF");
						} else if (i == 3 && j == 2) {
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010701"
									+ inttoHexString(aux_eq1_data) + "000000000000000000FF");
						} else if (i == 3 && j == 3) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010702"
									+ inttoHexString(aux_eq2_data) + "000000000000000000FF");
						} else if (i == 3 && j == 4) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010703"
									+ inttoHexString(aux_eq3_data) + "000000000000000000FF");
						} else if (i == 3 && j == 5) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010704"
									+ inttoHexString(aux_eq4_data) + "000000000000000000FF");
						} else if (i == 3 && j == 6) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010705"
									+ inttoHexString(aux_eq5_data) + "000000000000000000FF");
						} else if (i == 3 && j == 7) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010706"
									+ inttoHexString(aux_eq6_data) + "000000000000000000FF");
						} else if (i == 3 && j == 8) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010707"
									+ inttoHexString(aux_eq7_data) + "000000000000000000FF");
						} else if (i == 3 && j == 9) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010303"
									+ inttoHexString(aux_bass_data) + "000000000000000000FF");
						} else if (i == 3 && j == 10) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010302"
									+ inttoHexString(aux_middle_data) + "000000000000000000FF");
						} else if (i == 3 && j == 11) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010301"
									+ inttoHexString(aux_high_data) + "000000000000000000FF");
						} else if (i == 3 && j == 12) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010200"
									+ inttoHexString(aux_channel_data) + "000000000000000000FF");
						} else if (i == 3 && j == 13) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D01050100000000000000000000FF");
						} else if (i == 3 && j == 14) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D01050200000000000000000000FF");
						} else if (i == 3 && j == 15) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D01050300000000000000000000FF");
						} else if (i == 3 && j == 16) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010504"
									+ inttoHexString(auxdata_oneorall) + "000000000000000000FF");
						} else if (i == 3 && j == 17) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010505"
									+ inttoHexString(auxdata_record) + "000000000000000000FF");
						} else if (i == 3 && j == 18) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010400"
									+ inttoHexString(aux_disappear_data) + "000000000000000000FF");
						} else if (i == 3 && j == 19) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010A00"
									+ inttoHexString(musicLoudness_data) + "000000000000000000FF");
						} else if (i == 4 && j == 0) {
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020302"
									+ inttoHexString(effect_time_data) + "000000000000000000FF");
						} else if (i == 4 && j == 1) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020301"
									+ inttoHexString(effect_volume_data) + "000000000000000000FF");
						} else if (i == 4 && j == 2) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020900"
									+ inttoHexString(live_mode) + "000000000000000000FF");
						} else if (i == 4 && j == 3) {

							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020A00"
									+ inttoHexString(live_mode) + "000000000000000000FF");
						}

						else if (i == 4 && j == 10) {
							// The two volume limits use sub-byte 01 under the aux and mic volume
							// addresses, giving 010101 here and 020101 in the next cell.
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010101"
									+ inttoHexString(aux_volume_max_data) + "000000000000000000FF");
						} else if (i == 4 && j == 11) {
							ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020101"
									+ inttoHexString(mic_volume_max_data) + "000000000000000000FF");
						}
						// bytetoint turns the signed bytes into 0..255 for the log, so FE shows as
						// 254; indexes 2 to 4 are the address bytes and index 5 is the value.
						int lt[] = bytetoint(ChoiceActivity.WriteBytes);
						Log.i("tag", "senddata:" + i + "," + j + ",data:" + lt[2] + "," + lt[3] + "," + lt[4]
								+ ",value:" + lt[5]);

						// Any exception from the BLE calls is caught and dropped, and the tick
						// ends as if the frame had gone out.
						try {
							if ((ChoiceActivity.characteristic.getProperties() | 2) > 0
									|| ChoiceActivity.mConnected == true) {
								// Before the write, notifications on the stored notify
								// characteristic are switched off and the reference is cleared, so
								// later ticks skip this step while it stays null.
								if (ChoiceActivity.mNotifyCharacteristic != null) {
									ChoiceActivity.mBluetoothLeService.setCharacteristicNotification(
											ChoiceActivity.mNotifyCharacteristic, false);
									ChoiceActivity.mNotifyCharacteristic = null;
								}
								// setValue must come first, since the characteristic object itself
								// is what is handed to the service to write.
								ChoiceActivity.characteristic.setValue(ChoiceActivity.WriteBytes);
								ChoiceActivity.mBluetoothLeService.writeCharacteristic(ChoiceActivity.characteristic);
							}
						} catch (Exception ex) {

						}

						// Returning here ends the tick after one command; the next marked cell
						// waits for the next period.
						return;
					}
				}
			}

		}
	};

	/**
	 * Starts the task after 100 ms, then repeats it with a 300 ms fixed delay. A Timer throws
	 * IllegalStateException for a task that is already scheduled or for a cancelled timer; that
	 * exception is caught here, so a second call does nothing more.
	 */
	public static void goTheTimer() {

		try {
			timer1.schedule(task, 100, 300);
		} catch (Exception e) {
		}
	}

	/**
	 * Parses pairs of hex digits into bytes, upper-casing first so that lower-case digits parse:
	 * "FE0D" gives {(byte) 0xFE, 0x0D}. Null or empty input gives null, and a final unpaired digit
	 * is dropped because the length is halved.
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// The high digit is shifted left 4 and ORed with the low one: 'F' and 'E' give 15 << 4
			// | 14 = 254, stored as byte -2.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * Returns the digit's position in 0-9A-F, so 'A' gives 10; any other character, lower case
	 * included, gives -1, which is why hexStringToBytes upper-cases its input first.
	 */
	public static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Gives two upper-case hex digits for 0..255, padding a single digit with a leading 0: 5 gives
	 * "05" and 200 gives "C8". Values above 255 give three or more digits, and negative ones give
	 * eight, because Integer.toHexString prints the two's-complement bits.
	 */
	public static String inttoHexString(int num) {
		String temp = Integer.toHexString(num).toUpperCase();
		if (temp.length() == 1) {
			return "0" + temp;
		}
		return temp;
	}

	/**
	 * Widens each byte to 0..255 by reading it back through a one-byte ByteArrayInputStream, whose
	 * read returns the unsigned value, so byte -2 becomes 254. The result has the same length as
	 * the input, and null input throws.
	 */
	public static int[] bytetoint(byte[] data) {

		int[] ldata = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			byte[] lb = { data[i] };
			ByteArrayInputStream in = new ByteArrayInputStream(lb);
			ldata[i] = in.read();
		}
		return ldata;
	}

	/**
	 * Returns 1 when each of the first m entries of subset occurs somewhere in the first n entries
	 * of set, and 0 otherwise. Duplicates in subset need only one match, an m of 0 gives 1, and
	 * the cost is up to n times m comparisons. For set {1,2,3}, subset {3,1} gives 1 and subset
	 * {4} gives 0.
	 */
	public static int isSubset(int set[], int subset[], int n, int m) {
		int i = 0, j = 0;
		for (i = 0; i < m; i++) {
			for (j = 0; j < n; j++)
				if (subset[i] == set[j])
					break;

			/*
			 * If the above inner loop was not broken at all then subset[i] is not
			 * present in set[]
			 */
			if (j == n)
				return 0;
		}

		/* If we reach here then all elements of subset[] are present in set[] */
		return 1;
	}

	/**
	 * Returns the first index i where five consecutive entries add up to 267, checking i from 0
	 * while i < len - 6, so a len below 7 checks nothing. A match at index 0 and no match at all
	 * both give 0.
	 */
	public static int addisright(int a[], int len) {
		int i;
		for (i = 0; i < len - 6;) {
			if (a[i] + a[i + 1] + a[i + 2] + a[i + 3] + a[i + 4] == 267)
				return i;
			i++;
		}
		return 0;
	}

	/**
	 * Removes the first len entries of ChoiceActivity.intData by shifting the rest left and
	 * lowering dataIndex by len, leaving entries past the new dataIndex as they were. With
	 * dataIndex 10 and a stray byte before FE, dellt(1) puts FE at index 0 and dataIndex becomes
	 * 9. A len of 0 changes nothing, and len must not exceed dataIndex, as readdata ensures.
	 */
	public static void dellt(int len) {
		for (int i = 0; i < ChoiceActivity.dataIndex - len; i++) {
			ChoiceActivity.intData[i] = ChoiceActivity.intData[i + len];
		}
		ChoiceActivity.dataIndex = ChoiceActivity.dataIndex - len;
	}

	/**
	 * Maps 0..50 onto -150..150 in steps of 6, computed in int before the float cast: 0 gives
	 * -150, 25 gives 25 * 300 / 50 - 150 = 0, and 50 gives 150. Since a * 300 is always a multiple
	 * of 50, the division loses nothing.
	 */
	public static float ag1000formtrans(int a) {
		return ((float) (a * 300 / 50 - 150));
	}

	/**
	 * Doubles its argument, so 10 gives 20; Mic_wanghong_level2 computes the same.
	 */
	public static int Mic_wanghong_level1(int a) {
		return (a * 2);
	}

	public static int Mic_wanghong_level2(int a) {
		return (a * 2);
	}

	/**
	 * Takes the mixer's replies out of ChoiceActivity.intData, where the BLE service gathers them
	 * up to dataIndex, and returns how many whole frames it took out. Bytes before a header are
	 * dropped; a frame cut short waits there for the next notification. A parameter frame is laid
	 * out like the 16-byte frames the task sends, FE 0D g c s v, nine zero bytes and FF, and sets
	 * what the task sends from that address (every field where cells share one); another address
	 * is taken out and ignored. The status frame FE 0D 00 00 00 version different information FF
	 * carries the three values no frame of the task carries.
	 */
	public static int readdata() {
		int[] a = ChoiceActivity.intData;
		int frames = 0;
		// Five bytes are the fewest that show the header and the three address bytes that decide
		// the frame length; the loop also handles frames that arrive back to back in one call.
		while (ChoiceActivity.dataIndex >= 5) {
			int i = 0;
			// Finds the first FE 0D pair. With none, i stops at dataIndex - 1 and dellt drops all
			// but the last byte, which may be an FE whose 0D is still to come: [01, 02, FE]
			// becomes [FE].
			while (i < ChoiceActivity.dataIndex - 1 && (a[i] != 0xFE || a[i + 1] != 0x0D)) {
				i++;
			}
			dellt(i);
			// Too few bytes follow the header to read the address, so they stay for the next call.
			if (ChoiceActivity.dataIndex < 5) {
				break;
			}
			// FE 0D 00 00 00 adds up to 267, the status header that addisright looks for.
			int len = (a[2] + a[3] + a[4] == 0) ? 9 : 16;
			// A frame cut short stays at the start of the buffer together with its header, and the
			// next call starts from it.
			if (ChoiceActivity.dataIndex < len) {
				break;
			}
			if (a[len - 1] != 0xFF) {
				// Not a frame: the search goes on after this FE.
				dellt(1);
				continue;
			}
			// Byte 5 holds the value, in the same place where the task puts the two digits from
			// inttoHexString.
			int value = a[5];
			// For FE 0D 00 00 00 05 01 02 FF this sets version 5, different 1 and information 2.
			if (len == 9) {
				version = a[5];
				different = a[6];
				information = a[7];
			} else switch ((a[2] << 16) | (a[3] << 8) | a[4]) {
				case 0x020303: effect_mode_data = value; break;
				case 0x020800: noisedoor_data = value; break;
				case 0x010100: headphone = value; aux_volume = value; break;
				case 0x020700: tcMode = value; break;
				case 0x040100: gofang_volume_data = value; break;
				case 0x040200: jiangting_volume_data = value; break;
				case 0x030100: wanghong_volume = value; break;
				case 0x020100: guitar_volume = value; mic_volume = value; break;
				case 0x020200: guitar_a_amplifier = value; break;
				case 0x020300: guitar_gain = value; break;
				case 0x020400: guitar_eq1_data = value; mic_first_data = value; break;
				case 0x020401: guitar_eq2_data = value; break;
				case 0x020402: guitar_eq3_data = value; break;
				case 0x020403: guitar_eq4_data = value; break;
				case 0x020404: guitar_eq5_data = value; break;
				case 0x020405: guitar_eq6_data = value; break;
				case 0x020406: guitar_eq7_data = value; break;
				case 0x020500: guitar_bass_data = value; break;
				case 0x020501: guitar_middle_data = value; mic_changesound_data = value; break;
				case 0x020502: guitar_high_data = value; mic_soundratio_data = value; break;
				case 0x020600: guitar_effect_level = value; break;
				case 0x020601: mic_eq1_data = value; break;
				case 0x020602: mic_eq2_data = value; break;
				case 0x020603: mic_eq3_data = value; break;
				case 0x020604: mic_eq4_data = value; break;
				case 0x020605: mic_eq5_data = value; break;
				case 0x020606: mic_eq6_data = value; break;
				case 0x020607: mic_eq7_data = value; break;
				case 0x020203: mic_bass_data = value; break;
				case 0x020202: mic_middle_data = value; break;
				case 0x020201: mic_high_data = value; break;
				case 0x020900: mic_feedback_data = value; live_mode = value; break;
				case 0x030200: mic_wanghong_level = value; break;
				case 0x010701: aux_eq1_data = value; break;
				case 0x010702: aux_eq2_data = value; break;
				case 0x010703: aux_eq3_data = value; break;
				case 0x010704: aux_eq4_data = value; break;
				case 0x010705: aux_eq5_data = value; break;
				case 0x010706: aux_eq6_data = value; break;
				case 0x010707: aux_eq7_data = value; break;
				case 0x010303: aux_bass_data = value; break;
				case 0x010302: aux_middle_data = value; break;
				case 0x010301: aux_high_data = value; break;
				case 0x010200: aux_channel_data = value; break;
				case 0x010504: auxdata_oneorall = value; break;
				case 0x010505: auxdata_record = value; break;
				case 0x010400: aux_disappear_data = value; break;
				case 0x010A00: musicLoudness_data = value; break;
				case 0x020302: effect_time_data = value; break;
				case 0x020301: effect_volume_data = value; break;
				case 0x020A00: live_mode = value; break;
				case 0x010101: aux_volume_max_data = value; break;
				case 0x020101: mic_volume_max_data = value; break;
			}
			// Removing exactly len bytes puts the next frame, if there is one, at index 0 for the
			// next pass of the loop.
			dellt(len);
			frames++;
		}
		return frames;
	}

}
