/*
 * Keeps the mixer's settings in static ints, sends them over BLE as ten-byte frames FE 0D g c s v
 * 00 00 00 FF, and writes the device's replies back into the same fields. A cell set to 1 in
 * sendDataMark picks a field to send. The shared Timer task runs every 300 ms once goTheTimer has
 * been called. On each run it finds the first marked cell, builds that field's frame into
 * ChoiceActivity.WriteBytes and writes it to ChoiceActivity.characteristic through
 * ChoiceActivity.mBluetoothLeService. In the other direction, readdata consumes the bytes gathered
 * in ChoiceActivity.intData up to dataIndex, shifts them out with dellt and stores each value it
 * parses. The hex and byte helpers turn field values into frame bytes and back.
 */
package cn.com.valdador.model.akai_p8;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import cn.com.valdador.akia_all.ChoiceActivity;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static. The values are shared by all screens and by the Timer thread that runs
 * the task.
 */
public class mp8_NetData {

  // ----------AUX-------------
  public static int aux_volume;
  public static int aux_eq1_data;
  public static int aux_eq2_data;
  public static int aux_eq3_data;
  public static int aux_eq4_data;
  public static int aux_eq5_data;
  public static int aux_eq6_data;
  public static int aux_eq7_data;
  public static int aux_3d_data;
  public static int aux_dynamic_data;
  public static int aux_effect_data;

  public static int auxdata_play;
  public static int auxdata_pause;
  public static int auxdata_speed;
  public static int auxdata_rewind;

  // ----------MIC 1-------------
  public static int mic_volume;
  /**
   * The task sends mic_eq1_data to mic_eq15_data from row 2, columns 1 to 15, under address 03 02
   * 01 to 03 02 0F. readdata sets them from the same addresses, so each holds one byte value, 0 to
   * 255.
   */
  public static int mic_eq1_data;
  public static int mic_eq2_data;
  public static int mic_eq3_data;
  public static int mic_eq4_data;
  public static int mic_eq5_data;
  public static int mic_eq6_data;
  public static int mic_eq7_data;
  public static int mic_eq8_data;
  public static int mic_eq9_data;
  public static int mic_eq10_data;
  public static int mic_eq11_data;
  public static int mic_eq12_data;
  public static int mic_eq13_data;
  public static int mic_eq14_data;
  public static int mic_eq15_data;
  public static int mic_anti_data;
  public static int mic_synch;
  public static int mic_effect_data;

  // ---------MIC 2-------------
  public static int mic2_volume;
  /**
   * Same scheme as the first microphone's bands, but under address 04 02 01 to 04 02 0F and from
   * row 3 of sendDataMark.
   */
  public static int mic2_eq1_data;
  public static int mic2_eq2_data;
  public static int mic2_eq3_data;
  public static int mic2_eq4_data;
  public static int mic2_eq5_data;
  public static int mic2_eq6_data;
  public static int mic2_eq7_data;
  public static int mic2_eq8_data;
  public static int mic2_eq9_data;
  public static int mic2_eq10_data;
  public static int mic2_eq11_data;
  public static int mic2_eq12_data;
  public static int mic2_eq13_data;
  public static int mic2_eq14_data;
  public static int mic2_eq15_data;
  public static int mic2_effect_data;

  // --------MAIN-----------------
  public static int main_volume;
  /**
   * Sent from cell [0][4] under address 05 01 00, and set again by readdata when the device
   * reports that address.
   */
  public static int main_effect;

  // --------GUITAR_A----------------
  public static int guitar_a_level;
  public static int guitar_effectlevel;
  public static int guitar_volume;
  public static int guitar_eq1_data;
  public static int guitar_eq2_data;
  public static int guitar_eq3_data;
  public static int guitar_eq4_data;
  public static int guitar_eq5_data;
  public static int guitar_eq6_data;
  public static int guitar_eq7_data;
  public static int guitar_a_amplifier = 0x00;
  public static int guitar_a_tone;
  public static int guitar_a_gain;

  // --------GUITAR_B-----------------
  public static int guitar_b_level1;
  public static int guitar_b_level2;
  public static int guitar_b_level3;
  public static int guitar_b_level4;
  public static int guitar_b_level;
  public static int guitar_b_modulation = 0x00;
  public static int guitar_b_gain1;
  public static int guitar_b_gain2;
  public static int guitar_b_gain3;
  public static int guitar_b_gain4;
  public static int guitar_b_gain;
  public static int guitar_b_tone1;
  public static int guitar_b_tone2;
  public static int guitar_b_tone3;
  public static int guitar_b_tone4;
  public static int guitar_b_tone;

  // --------EFFECT-----------------
  public static int effect_mode_data = 0x01;
  /**
   * The effect values are sent from row 4, columns 1 to 6, under addresses 06 02 00 to 06 07 00.
   * The mode field is sent from column 0.
   */
  public static int effect_r_level_data;
  public static int effect__r_tone_data;
  public static int effect_r_time_data;
  public static int effect_d_level_data;
  public static int effect_f_back_data;
  public static int effect_d_time_data;

  public static int activitypage;

  public static int dellwith;

  /**
   * Starts at 0x09 and goes out in cells [0][2] and [0][3]. readdata overwrites it when either
   * address 01 01 00 or 01 02 00 comes back.
   */
  public static int tcMode = 0x09;

  /**
   * Row i and column j select which frame the task builds. Only rows 0, 2, 3 and 4 and the single
   * cell [5][1] map to a frame. Any other marked cell leaves WriteBytes as it was, so the previous
   * frame is written again.
   */
  public static int[][] sendDataMark = new int[20][20]; // 标记待发送的数据，值为1表示需要发送

  /**
   * One Timer thread runs the task, so the frames go out one after another and never at the same
   * time.
   */
  public static Timer timer1 = new Timer();
  public static boolean timeronoff = false;
  // 每次运行只发送第一个被标记的数据
  public static TimerTask task = new TimerTask() {

    // Sends at most one frame per run. The scan goes row by row and then column by column, so
    // lower cells win. For example, if [2][3] and [4][0] are both marked, [2][3] goes on this run
    // and [4][0] on the next one, 300 ms later.
    public void run() {
      // Nothing is scanned or cleared while the link is down or the service check has failed.
      // Marks therefore wait and go out once both flags are true.
      if (ChoiceActivity.mConnected && ChoiceActivity.correctService) {

        // Only model 6 uses this table; under any other model the marks stay set.
        if (ChoiceActivity.model == 6) {
          int i, j;

          for (i = 0; i < 20; i++) {
            for (j = 0; j < 20; j++) {
              if (sendDataMark[i][j] == 1) {
                // The mark is cleared before the frame is built, so the next run moves on to the
                // next marked cell.
                sendDataMark[i][j] = 0;

                if (i == 0 && j == 0) {
                  // 不设置新数据，重新发送上一次的WriteBytes
                } else if (i == 0 && j == 1) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0DAA000000000000FF");
                } else if (i == 0 && j == 2) {
                  // Each frame is ten bytes. For example, with tcMode 9, "FE0D010100" + "09" +
                  // "000000FF" becomes FE 0D 01 01 00 09 00 00 00 FF. The value always sits in
                  // byte 5, which is where readdata reads it back.
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010100"
                      + inttoHexString(tcMode) + "000000FF"); // 设置时间码模式
                } else if (i == 0 && j == 3) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010200"
                      + inttoHexString(tcMode) + "000000FF");
                } else if (i == 0 && j == 4) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D050100"
                      + inttoHexString(main_effect) + "000000FF"); // 设置MAIN的效果器
                } else if (i == 0 && j == 5) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D020100"
                      + inttoHexString(main_volume) + "000000FF"); // 设置MAIN的音量
                } else if (i == 0 && j == 6) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0DDD000000000000FF");
                }

                // MIC1页面数据
                else if (i == 2 && j == 0) {
                  // For example, mic_volume 100 gives inttoHexString "64", so the frame is FE 0D
                  // 03 01 00 64 00 00 00 FF.
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030100"
                      + inttoHexString(mic_volume) + "000000FF"); // 设置MIC1的音量
                } else if (i == 2 && j == 1) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030201"
                      + inttoHexString(mic_eq1_data) + "000000FF"); // 设置MIC1 EQ1数据
                } else if (i == 2 && j == 2) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030202"
                      + inttoHexString(mic_eq2_data) + "000000FF"); // 设置MIC1 EQ2数据
                } else if (i == 2 && j == 3) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030203"
                      + inttoHexString(mic_eq3_data) + "000000FF"); // 设置MIC1 EQ3数据
                } else if (i == 2 && j == 4) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030204"
                      + inttoHexString(mic_eq4_data) + "000000FF"); // 设置MIC1 EQ4数据
                } else if (i == 2 && j == 5) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030205"
                      + inttoHexString(mic_eq5_data) + "000000FF"); // 设置MIC1 EQ5数据
                } else if (i == 2 && j == 6) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030206"
                      + inttoHexString(mic_eq6_data) + "000000FF"); // 设置MIC1 EQ6数据
                } else if (i == 2 && j == 7) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030207"
                      + inttoHexString(mic_eq7_data) + "000000FF"); // 设置MIC1 EQ7数据
                } else if (i == 2 && j == 8) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030208"
                      + inttoHexString(mic_eq8_data) + "000000FF"); // 设置MIC1 EQ8数据
                } else if (i == 2 && j == 9) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030209"
                      + inttoHexString(mic_eq9_data) + "000000FF"); // 设置MIC1 EQ9数据
                } else if (i == 2 && j == 10) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D03020A"
                      + inttoHexString(mic_eq10_data) + "000000FF"); // 设置MIC1 EQ10数据
                } else if (i == 2 && j == 11) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D03020B"
                      + inttoHexString(mic_eq11_data) + "000000FF"); // 设置MIC1 EQ11数据
                } else if (i == 2 && j == 12) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D03020C"
                      + inttoHexString(mic_eq12_data) + "000000FF"); // 设置MIC1 EQ12数据
                } else if (i == 2 && j == 13) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D03020D"
                      + inttoHexString(mic_eq13_data) + "000000FF"); // 设置MIC1 EQ13数据
                } else if (i == 2 && j == 14) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D03020E"
                      + inttoHexString(mic_eq14_data) + "000000FF"); // 设置MIC1 EQ14数据
                } else if (i == 2 && j == 15) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D03020F"
                      + inttoHexString(mic_eq15_data) + "000000FF"); // 设置MIC1 EQ15数据
                } else if (i == 2 && j == 16) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030300"
                      + inttoHexString(mic_anti_data) + "000000FF"); // 设置MIC1 抗啸叫数据
                } else if (i == 2 && j == 17) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030400"
                      + inttoHexString(mic_synch) + "000000FF"); // 同步MIC1, MIC2数据
                } else if (i == 2 && j == 18) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D03050101000000FF");
                }

                // MIC2页面数据
                else if (i == 3 && j == 0) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040100"
                      + inttoHexString(mic2_volume) + "000000FF"); // 设置MIC2的音量
                } else if (i == 3 && j == 1) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040201"
                      + inttoHexString(mic2_eq1_data) + "000000FF"); // 设置MIC2 EQ1数据
                } else if (i == 3 && j == 2) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040202"
                      + inttoHexString(mic2_eq2_data) + "000000FF"); // 设置MIC2 EQ2数据
                } else if (i == 3 && j == 3) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040203"
                      + inttoHexString(mic2_eq3_data) + "000000FF"); // 设置MIC2 EQ3数据
                } else if (i == 3 && j == 4) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040204"
                      + inttoHexString(mic2_eq4_data) + "000000FF"); // 设置MIC2 EQ4数据
                } else if (i == 3 && j == 5) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040205"
                      + inttoHexString(mic2_eq5_data) + "000000FF"); // 设置MIC2 EQ5数据
                } else if (i == 3 && j == 6) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040206"
                      + inttoHexString(mic2_eq6_data) + "000000FF"); // 设置MIC2 EQ6数据
                } else if (i == 3 && j == 7) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040207"
                      + inttoHexString(mic2_eq7_data) + "000000FF"); // 设置MIC2 EQ7数据
                } else if (i == 3 && j == 8) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040208"
                      + inttoHexString(mic2_eq8_data) + "000000FF"); // 设置MIC2 EQ8数据
                } else if (i == 3 && j == 9) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040209"
                      + inttoHexString(mic2_eq9_data) + "000000FF"); // 设置MIC2 EQ9数据
                } else if (i == 3 && j == 10) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04020A"
                      + inttoHexString(mic2_eq10_data) + "000000FF"); // 设置MIC2 EQ10数据
                } else if (i == 3 && j == 11) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04020B"
                      + inttoHexString(mic2_eq11_data) + "000000FF"); // 设置MIC2 EQ11数据
                } else if (i == 3 && j == 12) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04020C"
                      + inttoHexString(mic2_eq12_data) + "000000FF"); // 设置MIC2 EQ12数据
                } else if (i == 3 && j == 13) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04020D"
                      + inttoHexString(mic2_eq13_data) + "000000FF"); // 设置MIC2 EQ13数据
                } else if (i == 3 && j == 14) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04020E"
                      + inttoHexString(mic2_eq14_data) + "000000FF"); // 设置MIC2 EQ14数据
                } else if (i == 3 && j == 15) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04020F"
                      + inttoHexString(mic2_eq15_data) + "000000FF"); // 设置MIC2 EQ15数据
                } else if (i == 3 && j == 16) {
                  // The second microphone's row also sends mic_anti_data and mic_synch, the same
                  // fields as row 2, only under addresses 04 03 00 and 04 04 00.
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040300"
                      + inttoHexString(mic_anti_data) + "000000FF"); // 设置MIC2 抗啸叫数据
                } else if (i == 3 && j == 17) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040400"
                      + inttoHexString(mic_synch) + "000000FF"); // 同步MIC1, MIC2数据
                } else if (i == 3 && j == 18) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04050101000000FF");
                }

                // EFFECT页面数据
                else if (i == 4 && j == 0) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D060100"
                      + inttoHexString(effect_mode_data) + "000000FF"); // 设置效果器模式
                } else if (i == 4 && j == 1) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D060200"
                      + inttoHexString(effect_r_level_data) + "000000FF"); // 设置效果器混响级别
                } else if (i == 4 && j == 2) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D060300"
                      + inttoHexString(effect__r_tone_data) + "000000FF"); // 设置效果器混响音色
                } else if (i == 4 && j == 3) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D060400"
                      + inttoHexString(effect_r_time_data) + "000000FF"); // 设置效果器混响时间
                } else if (i == 4 && j == 4) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D060500"
                      + inttoHexString(effect_d_level_data) + "000000FF"); // 设置效果器延迟级别
                } else if (i == 4 && j == 5) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D060600"
                      + inttoHexString(effect_f_back_data) + "000000FF"); // 设置效果器延迟反馈
                } else if (i == 4 && j == 6) {
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D060700"
                      + inttoHexString(effect_d_time_data) + "000000FF"); // 设置效果器延迟时间
                } else if (i == 5 && j == 1) {
                  // Row 5 is scanned after rows 0 to 4, so every other pending mark is sent first.
                  // Because the cell is marked again below, this frame repeats on every run in
                  // which nothing else is pending.
                  ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0F070000000000FF");
                  // 重新标记，每次定时都会再次发送
                  sendDataMark[5][1] = 1;
                }

                // The log reads entries 2 to 5, so it needs at least six bytes. Every frame built
                // above has ten.
                int senddata[] = bytetoint(ChoiceActivity.WriteBytes);
                Log.i("tag", "senddata:" + i + "," + j + ",data:"
                    + senddata[2] + "," + senddata[3] + "," + senddata[4]
                    + ",value:" + senddata[5]);

                try {
                  int charaProp = ChoiceActivity.characteristic
                      .getProperties();
                  if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0
                      || ChoiceActivity.mConnected) {
                    // ----------判断是否有打开通知
                    if (ChoiceActivity.mNotifyCharacteristic != null) {
                      // The notify characteristic is switched off and the field set to null. Later
                      // runs then skip this step and only write.
                      ChoiceActivity.mBluetoothLeService
                          .setCharacteristicNotification(
                              ChoiceActivity.mNotifyCharacteristic,
                              false); // 关闭通知
                      ChoiceActivity.mNotifyCharacteristic = null;
                    }
                    // ----------
                    ChoiceActivity.characteristic
                        .setValue(ChoiceActivity.WriteBytes);
                    ChoiceActivity.mBluetoothLeService
                        .writeCharacteristic(ChoiceActivity.characteristic);
                  }
                } catch (Exception e) {
                }

                // Returning here ends the run after one frame, however many cells are still
                // marked.
                return;
              }
            }
          }
        }
      }
    }
  };

  /**
   * The first run comes 100 ms after scheduling and then every 300 ms. A TimerTask can be
   * scheduled only once, so a second call throws IllegalStateException, which is caught, and
   * nothing changes.
   */
  public static void goTheTimer() {
    try {
      timer1.schedule(task, 100, 300);
    } catch (Exception exp) {
    }
  }


  // 字符转16进制
  public static byte[] hexStringToBytes(String hexString) {
    // Returns null for null or empty input instead of an empty array.
    if (hexString == null || hexString.equals(""))
      return null;
    // Uppercasing first lets lowercase digits match the "0123456789ABCDEF" lookup in charToByte.
    hexString = hexString.toUpperCase();
    // Two characters make one byte. With an odd length, the last character is dropped; for
    // example, "FE0" gives one byte.
    int length = hexString.length() / 2;
    char[] hexChars = hexString.toCharArray();
    byte[] d = new byte[length];
    for (int i = 0; i < length; i++) {
      int pos = i * 2;
      // The first character of each pair becomes the high four bits. For example, "FE" gives 15 <<
      // 4 | 14 = 254, stored as the signed byte -2.
      d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
    }
    return d;
  }

  public static byte charToByte(char c) {
    // The character's position in the digit string is its value. For example, 'D' is at index 13.
    return (byte) "0123456789ABCDEF".indexOf(c);
  }

  public static String inttoHexString(int a) {
    // Only values 0 to 255 give exactly the two characters one frame byte takes. For example, 10
    // gives "A", padded to "0A", and 255 gives "FF".
    String i = Integer.toHexString(a).toUpperCase();
    if (i.length() == 1) {
      i = "0" + i;
    }
    return i;
  }

  // 字节数组转换成无符号整型数组
  public static int[] bytetoint(byte[] a) {
    // Gives a new array of the same length. Each entry runs from 0 to 255, while a raw byte would
    // run from -128 to 127.
    int[] r = new int[a.length];
    int i;
    for (i = 0; i < a.length; i++) {
      byte[] b = new byte[1];
      b[0] = a[i];
      // ByteArrayInputStream.read returns the byte as an unsigned int. For example, byte -2 (0xFE)
      // reads as 254, which is the form the 0xFE comparisons in readdata expect.
      r[i] = (int) new ByteArrayInputStream(b).read();
    }
    return r;
  }

  /**
   * Returns 1 when each of the first n entries of arr2 appears among the first m entries of arr1,
   * and 0 otherwise. Duplicates in arr2 may match the same entry of arr1, and n equal to 0 returns
   * 1. Every arr2 entry is compared against arr1 in turn, so the cost grows as n times m.
   */
  public static int isSubset(int arr1[], int arr2[], int m, int n) {

    int i = 0;
    int j = 0;

    for (i = 0; i < n; i++) {
      for (j = 0; j < m; j++) {
        if (arr2[i] == arr1[j])
          break;
      }

      // If the above inner loop was not broken at all then arr2[] is not a
      // subset of arr1[]
      if (j == m)
        return 0;
    }

    // If we reach here then all elements of arr2[] are present in arr1[]
    return 1;
  }


  /**
   * Returns the first index where five consecutive entries add up to 267. If none does, it returns
   * 0, the same result as a match at index 0.
   */
  public static int addisright(int[] intdata, int intdataindex) {
    int intindex;
    int addsum;
    int returnvalue = 0;
    // The last start checked is intdataindex - 7, so a match needs at least two more entries after
    // its fifth. With fewer than seven entries, the loop never runs.
    for (intindex = 0; intindex < intdataindex - 6; intindex++) {
      addsum = intdata[intindex] + intdata[intindex + 1] + intdata[intindex + 2]
          + intdata[intindex + 3] + intdata[intindex + 4];
      if (addsum == 267) {
        return intindex;
      }
    }
    return returnvalue;
  }

  /**
   * Moves entries [elements, dataIndex) down to index 0 and shrinks dataIndex by the same count. A
   * count of 0 leaves the buffer unchanged.
   */
  public static void dellt(int elements) {
    int i = 0;
    for (i = 0; i < ChoiceActivity.dataIndex - elements; i++) {
      ChoiceActivity.intData[i] = ChoiceActivity.intData[i + elements];
    }
    ChoiceActivity.dataIndex = ChoiceActivity.dataIndex - elements;
  }

  /**
   * Takes the mixer's replies out of ChoiceActivity.intData, where the BLE service gathers them up
   * to dataIndex, and returns how many whole frames it took out. Bytes before a header are
   * dropped; a frame cut short waits there for the next notification. A parameter frame
   * FE 0D g c s v 00 00 00 FF is laid out like the frames the task sends and sets what the task
   * sends from that address; another address is taken out and ignored. The status frame
   * FE 0D 00 00 00 FF carries no value here: every value shown has a frame of its own.
   */
  public static int readdata() {
    // a aliases ChoiceActivity.intData. After each dellt, a[0] is the first unread byte, so the
    // indices below stay relative to the front of the buffer.
    int[] a = ChoiceActivity.intData;
    int frames = 0;
    // Five bytes are the least needed to read a header and its three address bytes. A shorter
    // buffer is left for the next call.
    while (ChoiceActivity.dataIndex >= 5) {
      int i = 0;
      // Stops at the first FE 0D pair. If there is none, i ends at dataIndex - 1, so the last byte
      // is kept, since it could be the FE of a header that is still arriving.
      while (i < ChoiceActivity.dataIndex - 1 && (a[i] != 0xFE || a[i + 1] != 0x0D)) {
        i++;
      }
      dellt(i);
      if (ChoiceActivity.dataIndex < 5) {
        break;
      }
      // FE 0D 00 00 00 adds up to 267, the status header that addisright looks for.
      int len = (a[2] + a[3] + a[4] == 0) ? 6 : 10;
      // The whole frame has not arrived yet. It stays at the front of the buffer, and the count
      // returned so far stands.
      if (ChoiceActivity.dataIndex < len) {
        break;
      }
      if (a[len - 1] != 0xFF) {
        // Not a frame: the search goes on after this FE.
        dellt(1);
        continue;
      }
      // Byte 5 carries the value in a ten-byte frame. In a six-byte status frame it is the closing
      // FF and is not used.
      int value = a[5];
      if (len == 10) {
        // The three address bytes are packed into one key. For example, FE 0D 03 02 0A 40 00 00 00
        // FF gives key 0x03020A and sets mic_eq10_data to 0x40, which is 64.
        switch ((a[2] << 16) | (a[3] << 8) | a[4]) {
        // Two addresses set tcMode, matching the two cells the task sends it from. Likewise, the
        // anti and synch values are shared by both microphones below.
        case 0x010100: case 0x010200: tcMode = value; break;
        case 0x050100: main_effect = value; break;
        case 0x020100: main_volume = value; break;
        case 0x030100: mic_volume = value; break;
        case 0x030201: mic_eq1_data = value; break;
        case 0x030202: mic_eq2_data = value; break;
        case 0x030203: mic_eq3_data = value; break;
        case 0x030204: mic_eq4_data = value; break;
        case 0x030205: mic_eq5_data = value; break;
        case 0x030206: mic_eq6_data = value; break;
        case 0x030207: mic_eq7_data = value; break;
        case 0x030208: mic_eq8_data = value; break;
        case 0x030209: mic_eq9_data = value; break;
        case 0x03020A: mic_eq10_data = value; break;
        case 0x03020B: mic_eq11_data = value; break;
        case 0x03020C: mic_eq12_data = value; break;
        case 0x03020D: mic_eq13_data = value; break;
        case 0x03020E: mic_eq14_data = value; break;
        case 0x03020F: mic_eq15_data = value; break;
        case 0x030300: case 0x040300: mic_anti_data = value; break;
        case 0x030400: case 0x040400: mic_synch = value; break;
        case 0x040100: mic2_volume = value; break;
        case 0x040201: mic2_eq1_data = value; break;
        case 0x040202: mic2_eq2_data = value; break;
        case 0x040203: mic2_eq3_data = value; break;
        case 0x040204: mic2_eq4_data = value; break;
        case 0x040205: mic2_eq5_data = value; break;
        case 0x040206: mic2_eq6_data = value; break;
        case 0x040207: mic2_eq7_data = value; break;
        case 0x040208: mic2_eq8_data = value; break;
        case 0x040209: mic2_eq9_data = value; break;
        case 0x04020A: mic2_eq10_data = value; break;
        case 0x04020B: mic2_eq11_data = value; break;
        case 0x04020C: mic2_eq12_data = value; break;
        case 0x04020D: mic2_eq13_data = value; break;
        case 0x04020E: mic2_eq14_data = value; break;
        case 0x04020F: mic2_eq15_data = value; break;
        case 0x060100: effect_mode_data = value; break;
        case 0x060200: effect_r_level_data = value; break;
        case 0x060300: effect__r_tone_data = value; break;
        case 0x060400: effect_r_time_data = value; break;
        case 0x060500: effect_d_level_data = value; break;
        case 0x060600: effect_f_back_data = value; break;
        case 0x060700: effect_d_time_data = value; break;
        }
      }
      // The frame is removed only once it is known to be complete. An address with no case here is
      // still removed and counted.
      dellt(len);
      frames++;
    }
    return frames;
  }
}
