/*
 * Keeps the app's copy of the mixer's settings in static fields and moves them over Bluetooth LE
 * in both directions. A field is set and its cell in sendDataMark is raised to 1. Once goTheTimer
 * has started the task, it wakes every 400 ms and turns the first raised cell into a 10-byte frame
 * built from that field. It stores the frame in ChoiceActivity.WriteBytes and writes it to
 * ChoiceActivity.characteristic. Replies gathered in ChoiceActivity.intData are parsed by readdata
 * back into the same fields, so the task's cells and readdata's switch share one address layout.
 */
package cn.com.valdador.model.d50;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import cn.com.valdador.akia_all.ChoiceActivity;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All members are static, so every caller and the timer thread share one set of values and flags.
 */
public class d50NetData {
    /**
     * Each cell (i, j) in rows 0 to 4 queues one frame in the task. The task clears a cell when it
     * sends it, so a cell raised twice before its tick goes out once. The field is read at send
     * time, so that one frame carries the latest value.
     */
    public static int[][] sendDataMark = new int[20][20];
    /**
     * Set from byte 5 of the status frame in readdata.
     */
    public static int information = 0;
    public static int oldinformation = 0;
    /**
     * Volume, reverb, echo, bass and high go out through row 1 of sendDataMark and come back in
     * parameter frames. Amplifier, gain, the seven EQ bands and middle are read from the status
     * frame. Values are meant to fit one byte, 0 to 255.
     */
    public static int guitar_a_amplifier = 0;
    public static int guitar_b_modulation = 0;
    public static int guitar_volume = 0;
    public static int guitar_gain = 0;
    public static int guitar_distortion_mode = 0;
    public static int guitar_effect_level = 0;
    public static int guitar_echo_level = 0;
    public static int guitar_reverb_level = 0;
    public static int guitar_eq1_data = 0;
    public static int guitar_eq2_data = 0;
    public static int guitar_eq3_data = 0;
    public static int guitar_eq4_data = 0;
    public static int guitar_eq5_data = 0;
    public static int guitar_eq6_data = 0;
    public static int guitar_eq7_data = 0;
    public static int guitar_bass_data = 0;
    public static int guitar_middle_data = 0;
    public static int guitar_high_data = 0;

    /**
     * Row 2 of sendDataMark sends volume, reverb, echo, changesound, Harmony switch, first, bass,
     * high and feedback. The seven EQ bands and middle come from the status frame. Noisedoor and
     * wanghong level go out through row 0.
     */
    public static int mic_volume = 0;
    public static int mic_first_data = 0;
    public static int mic_reverb_data = 0;
    public static int mic_echo_data = 0;
    public static int mic_effect_level = 0;
    public static int mic_eq1_data = 0;
    public static int mic_eq2_data = 0;
    public static int mic_eq3_data = 0;
    public static int mic_eq4_data = 0;
    public static int mic_eq5_data = 0;
    public static int mic_eq6_data = 0;
    public static int mic_eq7_data = 0;
    public static int mic_bass_data = 0;
    public static int mic_middle_data = 0;
    public static int mic_high_data = 0;
    public static int mic_changesound_data = 1;
    public static int mic_feedback_data = 0;
    public static int noisedoor_data = 0;
    public static int mic_wanghong_level = 0;
    public static int Harmony_switch_data = 0;
    public static int mic_soundratio_data = 0;

    /**
     * Row 3 sends volume, channel, oneorall, record, disappear, bass and high. Middle and the
     * seven EQ bands are read from the status frame, and effect_mode_data goes out through cell
     * (0,2).
     */
    public static int aux_volume = 0;
    public static int auxdata_oneorall = 0;
    public static int auxdata_stoporplay = 0;
    public static int auxdata_record = 0;
    public static int aux_bass_data = 0;
    public static int aux_middle_data = 0;
    public static int aux_high_data = 0;
    public static int aux_eq1_data = 0;
    public static int aux_eq2_data = 0;
    public static int aux_eq3_data = 0;
    public static int aux_eq4_data = 0;
    public static int aux_eq5_data = 0;
    public static int aux_eq6_data = 0;
    public static int aux_eq7_data = 0;
    public static int effect_mode_data = 0;
    public static int aux_channel_data = 0;
    public static int aux_disappear_data = 0;

    public static int bluetooth_state = 0;

    /**
     * Row 4 sends reverb time, echo count and echo time. Echo time shares its address 05 03 00
     * with effect_mode_data, so a reply to either sets both.
     */
    public static int echo_count_data = 0;
    public static int echo_time_data = 0;
    public static int reverb_time_data = 0;
    public static int effect_time_data = 0;

    public static int goondo = 0;
    /**
     * Cells (4,3) to (4,5) send these two, alone or together. live_mode, different and power are
     * read from the status frame, while headphone and tcMode go out through cells (0,5) and (0,7).
     */
    public static int gofang_volume_data = 0;
    public static int jiangting_volume_data = 0;
    public static int live_mode = 0;
    public static int different = 0;
    public static int headphone = 0;
    public static int power = 0;
    public static int tcMode = 0;

    public static int Refresh = 0;

    /**
     * A java.util.Timer runs its tasks on its own single background thread, so the task below runs
     * off the UI thread.
     */
    public static Timer timer1 = new Timer();

    public static TimerTask task = new TimerTask() {

        @Override
        public void run() {

            // While not connected, on the wrong service or with another model, the whole tick is
            // skipped. Raised cells keep their flags and go out once all three hold.
            if (ChoiceActivity.mConnected && ChoiceActivity.correctService && (ChoiceActivity.model == 19)) {
                for (int i = 0; i < 20; i++) {
                    for (int j = 0; j < 20; j++) {
                        // Cells are scanned row by row, so a lower row always goes first. With
                        // (2,0) and (1,3) both raised, (1,3) is sent now and (2,0) a tick, 400 ms,
                        // later.
                        if (sendDataMark[i][j] == 1) {
                            // The flag is cleared before the write. A write that throws or is
                            // skipped is therefore not tried again unless the cell is raised anew.
                            sendDataMark[i][j] = 0;
                            // Cells that match no branch below also leave WriteBytes as it was, so
                            // they resend the last frame too.
                            if ((i == 0) && (j == 0)) {
                                // resend the previous WriteBytes unchanged
                            } else if ((i == 0) && (j == 1)) {
                                // Every frame is FE 0D, three address bytes, one value byte, three
                                // zero bytes, then FF, ten bytes in all. The address of this one,
                                // AA 00 00, is not one that readdata handles.
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0DAA" + "000000" + "000000" + "FF");
                            } else if ((i == 0) && (j == 2)) {
                                // Same address as cell (4,2), with a different field as value.
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D05" + "0300" + inttoHexString(effect_mode_data) + "000000" + "FF");
                            } else if ((i == 0) && (j == 3)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D01" + "0500" + inttoHexString(noisedoor_data) + "000000" + "FF");
                            } else if ((i == 0) && (j == 4)) {
                                // Cells (0,4) and (0,6) build identical frames with value 0, at
                                // address 01 02 00.
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010200" + "00000000" + "FF");
                            } else if ((i == 0) && (j == 5)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0101" + "00" + inttoHexString(headphone) + "000000" + "FF");
                            } else if ((i == 0) && (j == 6)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D010200" + "00000000" + "FF");
                            } else if ((i == 0) && (j == 7)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04" + "0500" + inttoHexString(tcMode) + "000000" + "FF");
                            } else if ((i == 0) && (j == 8)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D01" + "0400" + inttoHexString(mic_wanghong_level) + "000000" + "FF");

                            } else if ((i == 1) && (j == 0)) {
                                // With guitar_volume 100 this builds FE 0D 02 01 00 64 00 00 00
                                // FF, and a reply at 02 01 00 sets guitar_volume back in readdata.
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0201" + "00" + inttoHexString(guitar_volume) + "000000" + "FF");
                            } else if ((i == 1) && (j == 1)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0202" + "00" + inttoHexString(guitar_reverb_level) + "000000" + "FF");
                            } else if ((i == 1) && (j == 2)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0202" + "01" + inttoHexString(guitar_echo_level) + "000000" + "FF");
                            } else if ((i == 1) && (j == 3)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0203" + "00" + inttoHexString(guitar_bass_data) + "000000" + "FF");
                            } else if ((i == 1) && (j == 4)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0203" + "01" + inttoHexString(guitar_high_data) + "000000" + "FF");
                            } else if ((i == 2) && (j == 0)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0301" + "00" + inttoHexString(mic_volume) + "000000" + "FF");
                            } else if ((i == 2) && (j == 1)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0302" + "00" + inttoHexString(mic_reverb_data) + "000000" + "FF");
                            } else if ((i == 2) && (j == 2)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0302" + "01" + inttoHexString(mic_echo_data) + "000000" + "FF");
                            } else if ((i == 2) && (j == 3)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0303" + "00" + inttoHexString(mic_changesound_data) + "000000" + "FF");
                            } else if ((i == 2) && (j == 4)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0303" + "01" + inttoHexString(Harmony_switch_data) + "000000" + "FF");
                            } else if ((i == 2) && (j == 5)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D03" + "0400" + inttoHexString(mic_first_data) + "000000" + "FF");
                            } else if ((i == 2) && (j == 6)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0305" + "00" + inttoHexString(mic_bass_data) + "000000" + "FF");
                            } else if ((i == 2) && (j == 7)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0305" + "01" + inttoHexString(mic_high_data) + "000000" + "FF");
                            } else if ((i == 2) && (j == 8)) {
                                // Written as 030600 in one piece, but the layout is the same:
                                // address 03 06 00, then the value.
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D030600" + inttoHexString(mic_feedback_data) + "000000" + "FF");
                            } else if ((i == 3) && (j == 0)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040100" + inttoHexString(aux_volume) + "000000" + "FF");
                            } else if ((i == 3) && (j == 1)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D040200" + inttoHexString(aux_channel_data) + "000000" + "FF");
                            } else if ((i == 3) && (j == 2)) {
                                // Cells (3,2) to (3,4) send fixed frames with value 0, at
                                // addresses readdata does not handle.
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0402" + "01" + "00000000" + "FF");
                            } else if ((i == 3) && (j == 3)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0402" + "02" + "00000000" + "FF");
                            } else if ((i == 3) && (j == 4)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0402" + "03" + "00000000" + "FF");
                            } else if ((i == 3) && (j == 5)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0402" + "04" + inttoHexString(auxdata_oneorall) + "000000" + "FF");
                            } else if ((i == 3) && (j == 6)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D0402" + "05" + inttoHexString(auxdata_record) + "000000" + "FF");
                            } else if ((i == 3) && (j == 7)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04" + "0300" + inttoHexString(aux_disappear_data) + "000000" + "FF");
                            } else if ((i == 3) && (j == 8)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04" + "0400" + inttoHexString(aux_bass_data) + "000000" + "FF");
                            } else if ((i == 3) && (j == 9)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D04" + "0401" + inttoHexString(aux_high_data) + "000000" + "FF");
                            } else if ((i == 4) && (j == 0)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D05" + "0100" + inttoHexString(reverb_time_data) + "000000" + "FF");
                            } else if ((i == 4) && (j == 1)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D05" + "0200" + inttoHexString(echo_count_data) + "000000" + "FF");
                            } else if ((i == 4) && (j == 2)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D05" + "0300" + inttoHexString(echo_time_data) + "000000" + "FF");
                            } else if ((i == 4) && (j == 3)) {
                                // The only frame with two values: gofang_volume_data sits where
                                // the third address byte goes, and jiangting_volume_data is the
                                // value byte.
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D05" + "02" + inttoHexString(gofang_volume_data) + inttoHexString(jiangting_volume_data) + "000000" + "FF");
                            } else if ((i == 4) && (j == 4)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D01" + "0500" + inttoHexString(jiangting_volume_data) + "000000" + "FF");
                            } else if ((i == 4) && (j == 5)) {
                                ChoiceActivity.WriteBytes = hexStringToBytes("FE0D01" + "0600" + inttoHexString(gofang_volume_data) + "000000" + "FF");
                            }

                            // Turns the signed frame bytes into 0 to 255 for the log: indices 2 to
                            // 4 are the address and 5 the value.
                            int [] mk = bytetoint(ChoiceActivity.WriteBytes);
                            Log.i("tag", "senddata:" + i + "," + j + ",data:" + mk[2] + "," + mk[3] + ","+mk[4]+",value:"+mk[5]);
                            try {
                                if (((ChoiceActivity.characteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_READ) > 0) || (ChoiceActivity.mConnected)) {
                                    if (ChoiceActivity.mNotifyCharacteristic != null) {
                                        // The notified characteristic, if any, has notification
                                        // turned off and is dropped before each write.
                                        ChoiceActivity.mBluetoothLeService.setCharacteristicNotification(ChoiceActivity.mNotifyCharacteristic, false);
                                        ChoiceActivity.mNotifyCharacteristic = null;
                                    }
                                    ChoiceActivity.characteristic.setValue(ChoiceActivity.WriteBytes);
                                    ChoiceActivity.mBluetoothLeService.writeCharacteristic(ChoiceActivity.characteristic);
                                    } else {
                                    return;
                                }
                            } catch (Exception e) {
                                return;
                            }
                            // At most one frame goes out per tick; the next raised cell waits for
                            // the following tick.
                            return;
                        }
                    }
                }
            }
        }
    };
    public static boolean timeronoff = false;

    /**
     * Starts the task after 100 ms, then every 400 ms. Timer.schedule throws IllegalStateException
     * when the task was already scheduled or the timer cancelled. The catch swallows it, so calls
     * after the first do nothing.
     */
    public static void goTheTimer() {
        try {
            timer1.schedule(task, 100, 400);
        }catch(Exception e) {

        }
    }

    /**
     * Gives two upper-case hex digits for 0 to 255: 10 gives "A", padded to "0A". From 256 up, or
     * below 0, the text is longer and the frame built from it no longer has ten bytes.
     */
    public static String inttoHexString(int n) {
        String te = Integer.toHexString(n);
        te = te.toUpperCase();
        if (te.length() == 1) {
            te = "0" + te;
        }
        return te;
    }

    /**
     * Returns each byte as its unsigned value, since ByteArrayInputStream.read returns 0 to 255.
     * The byte 0xFE, which Java holds as -2, becomes 254.
     */
    public static int[] bytetoint(byte[] d) {
        int[] s = new int[d.length];
        for (int i = 0; i < d.length; i++) {
            byte[] test = new byte[1];
            test[0] = d[i];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(test);
            s[i] = inputStream.read();
        }
        return s;
    }

    /**
     * Gives the digit's value 0 to 15 from its place in the upper-case digit string, which is why
     * hexStringToBytes upper-cases first.
     */
    public static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Packs each pair of hex digits into one byte, high digit first. "FE0D" gives the bytes 254
     * and 13, held as -2 and 13. With an odd length the last digit is ignored, and null or empty
     * input returns null.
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
            int pos = i * 2; // charToByte用来把16进制的字符转化成字节。
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Returns 1 when every one of the first n values of b is among the first m values of a, else
     * 0. Duplicates in b are each found, and n of 0 returns 1.
     */
    public static int isSubset(int a[], int b[], int m, int n) {
        int fFound;//判断元素是否找到，如果找到置1，否则置0
        for (int t = 0; t < n; t++) {
            fFound = 0;
            for (int j = 0; j < m; j++) {
                if (b[t] == a[j]) {
                    fFound = 1;
                    break;
                }
            }
            if (fFound == 0)//找到不一样的就立即返回
                return 0;
        }
        return 1;//都找到了
    }

    /**
     * Finds the first t where five values in a row add up to 267, 0x010B, as FE 0D 00 00 00 does.
     * Windows start only up to num - 7, and with no match it returns 0, the same as a match at 0.
     */
    public static int addisright(int temp[], int num) {
        int t, a = 0;
        for (t = 0; t < num - 6; t++) {
            a = temp[t] + temp[t + 1] + temp[t + 2] + temp[t + 3] + temp[t + 4];
            if (a == 0x010B) {
                return t;
            }
        }
        return 0;
    }

    /**
     * Drops the first n bytes by shifting the rest of intData down and shrinking dataIndex by n; n
     * of 0 changes nothing.
     */
    public static void dellt(int n) {
        for (int t = 0; t < ChoiceActivity.dataIndex - n; t++) {
            ChoiceActivity.intData[t] = ChoiceActivity.intData[t + n];
        }
        ChoiceActivity.dataIndex = ChoiceActivity.dataIndex - n;
    }

    /**
     * Shows a stored 0 to 20 level as a signed offset from 10: 7 gives "-3", 12 gives "2", 10
     * gives "0".
     */
    public static String d50myfunction(int i) {
        i = i - 10;
        String str;
        if (i >= 0)
            str = Integer.toString(i);
        else
            str = "-" + Integer.toString(0 - i);
        return str;
    }

    /**
     * Doubles the level: 30 gives 60.
     */
    public static int Mic_wanghong_level1(int i) {
        return (2 * i);
    }

    /**
     * Levels up to 25 are raised by 25, higher ones doubled, and both give 50 at 25. So 20 gives
     * 45 and 30 gives 60.
     */
    public static int Mic_wanghong_level2(int i) {
        int j;

        if (i <= 25)
            j = i + 25;
        else
            j = 2 * i;
        return j;
    }

    /**
     * Takes the mixer's replies out of ChoiceActivity.intData, where the BLE service gathers them
     * up to dataIndex, and returns how many whole frames it took out. Bytes before a header are
     * dropped; a frame cut short waits there for the next notification. A parameter frame
     * FE 0D g c s v 00 00 00 FF is laid out like the frames the task sends and sets what the task
     * sends from that address (both fields where two cells share one); another address is taken
     * out and ignored. The status frame FE 0D 00 00 00 ... FF carries, one byte each, the 30
     * values no frame of the task carries, in the order they are declared above.
     */
    public static int readdata() {
        int[] a = ChoiceActivity.intData;
        int frames = 0;
        // Five bytes are the least that show a header and its three address bytes, which choose
        // the frame's length.
        while (ChoiceActivity.dataIndex >= 5) {
            int t = 0;
            // With no FE 0D pair, t stops at dataIndex - 1, so the last byte is kept in case it is
            // an FE whose 0D has not come yet.
            while ((t < ChoiceActivity.dataIndex - 1) && ((a[t] != 0xFE) || (a[t + 1] != 0x0D))) {
                t++;
            }
            dellt(t);
            if (ChoiceActivity.dataIndex < 5) {
                break;
            }
            // FE 0D 00 00 00 adds up to 267, the status header that addisright looks for.
            int len = (a[2] + a[3] + a[4] == 0) ? 36 : 10;
            // A frame not yet whole stays at the front of intData, and the next call starts from
            // it again.
            if (ChoiceActivity.dataIndex < len) {
                break;
            }
            if (a[len - 1] != 0xFF) {
                // Not a frame: the search goes on after this FE.
                dellt(1);
                continue;
            }
            // Byte 5 is the value in a parameter frame and information in the status frame.
            int value = a[5];
            if (len == 36) {
                information = a[5];
                guitar_a_amplifier = a[6];
                guitar_gain = a[7];
                guitar_eq1_data = a[8];
                guitar_eq2_data = a[9];
                guitar_eq3_data = a[10];
                guitar_eq4_data = a[11];
                guitar_eq5_data = a[12];
                guitar_eq6_data = a[13];
                guitar_eq7_data = a[14];
                guitar_middle_data = a[15];
                mic_eq1_data = a[16];
                mic_eq2_data = a[17];
                mic_eq3_data = a[18];
                mic_eq4_data = a[19];
                mic_eq5_data = a[20];
                mic_eq6_data = a[21];
                mic_eq7_data = a[22];
                mic_middle_data = a[23];
                aux_middle_data = a[24];
                aux_eq1_data = a[25];
                aux_eq2_data = a[26];
                aux_eq3_data = a[27];
                aux_eq4_data = a[28];
                aux_eq5_data = a[29];
                aux_eq6_data = a[30];
                aux_eq7_data = a[31];
                live_mode = a[32];
                different = a[33];
                power = a[34];
            } else {
                // The three address bytes form one key: 02 01 00 gives 0x020100, so FE 0D 02 01 00
                // 40 00 00 00 FF sets guitar_volume to 64.
                switch ((a[2] << 16) | (a[3] << 8) | a[4]) {
                    case 0x050300: effect_mode_data = value; echo_time_data = value; break;
                    case 0x010500: noisedoor_data = value; jiangting_volume_data = value; break;
                    case 0x010100: headphone = value; break;
                    case 0x040500: tcMode = value; break;
                    case 0x010400: mic_wanghong_level = value; break;
                    case 0x020100: guitar_volume = value; break;
                    case 0x020200: guitar_reverb_level = value; break;
                    case 0x020201: guitar_echo_level = value; break;
                    case 0x020300: guitar_bass_data = value; break;
                    case 0x020301: guitar_high_data = value; break;
                    case 0x030100: mic_volume = value; break;
                    case 0x030200: mic_reverb_data = value; break;
                    case 0x030201: mic_echo_data = value; break;
                    case 0x030300: mic_changesound_data = value; break;
                    case 0x030301: Harmony_switch_data = value; break;
                    case 0x030400: mic_first_data = value; break;
                    case 0x030500: mic_bass_data = value; break;
                    case 0x030501: mic_high_data = value; break;
                    case 0x030600: mic_feedback_data = value; break;
                    case 0x040100: aux_volume = value; break;
                    case 0x040200: aux_channel_data = value; break;
                    case 0x040204: auxdata_oneorall = value; break;
                    case 0x040205: auxdata_record = value; break;
                    case 0x040300: aux_disappear_data = value; break;
                    case 0x040400: aux_bass_data = value; break;
                    case 0x040401: aux_high_data = value; break;
                    case 0x050100: reverb_time_data = value; break;
                    case 0x050200: echo_count_data = value; break;
                    case 0x010600: gofang_volume_data = value; break;
                    default:
                        // Cell (4,3) carries two values after 05 02.
                        if ((a[2] == 0x05) && (a[3] == 0x02)) {
                            gofang_volume_data = a[4];
                            jiangting_volume_data = value;
                        }
                        break;
                }
            }
            // Each whole frame is removed even when its address was ignored, so the loop always
            // moves on.
            dellt(len);
            frames++;
        }
        return frames;
    }
}
