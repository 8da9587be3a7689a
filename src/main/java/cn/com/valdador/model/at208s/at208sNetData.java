package cn.com.valdador.model.at208s;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import cn.com.valdador.akia_all.ChoiceActivity;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static cn.com.valdador.akia_all.ChoiceActivity.WriteBytes;
import static cn.com.valdador.akia_all.ChoiceActivity.characteristic;
import static cn.com.valdador.akia_all.ChoiceActivity.correctService;
import static cn.com.valdador.akia_all.ChoiceActivity.mBluetoothLeService;
import static cn.com.valdador.akia_all.ChoiceActivity.mConnected;
import static cn.com.valdador.akia_all.ChoiceActivity.mNotifyCharacteristic;
import static cn.com.valdador.akia_all.ChoiceActivity.model;

/**
 * 数据解析处理核心类
 */
public class at208sNetData {

    public static int version = 0x00,       //固件版本
    mic_volume,                    // Mic1增益 0x00~0x1E
    mic_effect_level,              // 回声延时 mic1和mic2回声延时 0x00~0x0A
    mic_mode,                      // Mic1模式 0x00=K歌(回声+导唱+喊麦)，0x01=秀场(倒唱+喊麦)，0x02=喊麦
    mic_first_data,                // Mic1倒唱间隔
    mic_soundratio_data,           // Mic1与Aux的音乐混响    主控板和APP音乐混响和倒唱谐波使用范围0x00-0x15  I/O板上使用范围0x00-0x2b
    mic_changesound_data,          //Mic1变声值
    mic_feedback_data,             // 回声反馈
    mic_eq1_data,                  // Mic1 EQ
    mic_eq2_data,                  // 160
    mic_eq3_data,                  // 400
    mic_eq4_data,                  // 1K
    mic_eq5_data,                  // 2K5
    mic_eq6_data,                  // 6K3
    mic_eq7_data,                  // 16k
    mic_bass_data,                 //低音
    mic_middle_data,               //中音
    mic_high_data,                 //高音
    aux_volume,                    // Aux增益 应用内和对码 0x00~0x15  主控板上 0x00~0x2a
    aux_channel_data = 0,                       //Aux音乐声道 0x00=原声,0x01=左右声道互换,0x02=左声道静音,0x03=右声道静音,默认0x00
    aux_eq1_data,                  // Aux EQ
    aux_eq2_data,                  // 160
    aux_eq3_data,                  // 400
    aux_eq4_data,                  // 1K
    aux_eq5_data,                  // 2K5
    aux_eq6_data,                  // 6K3
    aux_eq7_data,                  // 16K
    aux_bass_data,                 //Aux低音
    aux_middle_data,               //Aux中音
    aux_high_data,                 //Aux高音
    mic2_volume,                   // Mic2增益 0x00~0x1E
    mic2_effect_level,             // Mic2回声延时 (mic1和mic2回声延时是一致的)0x00~0x0A
    mic2_mode,                     // Mic2模式 0x00=K歌(回声+导唱+喊麦)，0x01=秀场(倒唱+喊麦)，0x02=喊麦，0x03=流行混响
    mic2_first_data,               //mic2倒唱间隔
    mic2_soundratio_data,          //mic2与Aux的音乐混响 0x00~0x0a
    mic2_changesound_data,         //mic2变声值
    mic2_feedback_data,            // 回声反馈
    mic2_eq1_data,                 // Mic2 EQ
    mic2_eq2_data,                 // 160
    mic2_eq3_data,                 // 400
    mic2_eq4_data,                 // 1K
    mic2_eq5_data,                 // 2K5
    mic2_eq6_data,                 // 6K3
    mic2_eq7_data,                 // 16K
    mic2_bass_data,                //mic2低音
    mic2_middle_data,              //mic2中音
    mic2_high_data,                //mic2高音
    mic2_wanghong_level,           //网络mic效果级别
    mic_wanghong_level,            // 网络mic效果级别
    guitar_volume,                 // 吉他增益 0x00~0x15
    guitar_a_amplifier = 0x00,     //吉他A，低功率放大 默认0x00  0x01~0x0a
    guitar_b_modulation = 0x00,    //吉他B，颤音调制    默认0x00      0x01~0x0a
    guitar_effect_level,           //吉他效果调节 0x00~0x0a
    guitar_mode,                   //吉他效果模式
    guitar_gain,                   // 吉他增益
    guitar_eq1_data,               // 吉他 EQ
    guitar_eq2_data,               // 160
    guitar_eq3_data,               // 400
    guitar_eq4_data,               // 1K
    guitar_eq5_data,               // 2K5
    guitar_eq6_data,               // 6K3
    guitar_eq7_data,               // 16K
    guitar_bass_data,              //吉他低音
    guitar_middle_data,            //吉他中音
    guitar_high_data,              //吉他高音
    guitar_noisedoor_data,         //吉他噪音门 0x00~0x0a
    live_mode,                     // Live模式
    effect_mode_data = 01,         //主控和i/o板音效值 0x00=关  0x01=K歌  0x02=30ms  0x03=70ms  0x04=90ms  0x05=KTV1  0x06=Ktv2  0x07=Ktv3
    effect_time_data,              //有级效果延时
    live_volume,                   // Live增益
    nosignaloff,                   // 无信号自动关机
    noisedoor_data,                //噪音门值                                       0x00~0x0a
    goondo,                        //管道偏移
    aux_musicbignumber = 1,         //聊天机1背景音乐/大于1首背景音乐 0x01=大于1首背景音乐 0x00=1首背景音乐
    guitar_distortion_mode,        //吉他失真模式
    aux_musiclownumber,            //聊天机ipod12数值
    aux_musichighnumber,           //聊天机ipod34数值
    bluetooth_state,               //蓝牙打开或关闭 0x00=关闭(无连接模式)   0x01=开启(可连接模式)
    information,                   //通信制式
    oldinformation,                //老的通信制式，刷新新的返回有用
    auxdata_oneorall,              //听筒模式(Aux)模式  0x00=一键杀歌 0x01=聊天机(背景音乐可控) 0x02=正常模式
    auxdata_record,                //录音开关 0x00=关闭 0x01=正常模式 0x02=边录边放
    auxdata_stoporplay,            //听筒模式(Aux)播放状态  0x00=停止 0x01=播放
    aux_disappear_data,            //Aux歌曲消除值
    headphone,                     //功放状态
    echo_time_data,                //回声延时值
    echo_fb_data,                  //回声增益值
    chorus_rate_data,              //合唱速率
    chorus_depth_data,             //合唱深度
    reverb_time_data,              //模拟混响时间
    gofang_volume_data = 00,        //人声播放音量
    jiangting_volume_data = 00,     //听歌音量
    hc50different,                 //两种不同的hc05蓝牙模块的区别(0x00和0x01)


    tcMode = 1,             //通信制式
    Refresh,                //连接蓝牙刷新参数
    power,                  //主控板开机关机  0x01=开机   0x00=关机


    sendDataMark[][] = new int[20][20];

    public static int Mic_wanghong_level1(int A) {
        // Doubles the level. For example, 0x05 gives 0x0A.
        return 2 * A;
    }

    public static int Mic_wanghong_level2(int A) {
        // For A up to 0x19 the result is A + 0x19, and above that it is 2 * A. For example, 0x10
        // gives 0x29, and 0x1A gives 0x34. At A = 0x19 both formulas give 0x32, so the mapping has
        // no jump.
        if (A <= 0x19) {
            return A + 0x19;
        } else {
            return 2 * A;
        }
    }

    /**
     * The timer and the task are static, so one schedule serves the whole process.
     */
    public static Timer timer1 = new Timer();

    public static boolean timeronoff= false;

    /**
     * 开启定时器连续发送
     */
    public static void goTheTimer() {
        // Timer.schedule throws if this task is already scheduled or the timer is cancelled. The
        // exception is swallowed, so calling this again does nothing rather than scheduling a
        // second task.
        try {
            //定时任务
            timer1.schedule(task, 100, 400);
        }catch (Exception e){}
    }


    /**
     * Runs on the Timer thread, every 400 ms after a 100 ms delay. Each run sends at most one
     * frame: the first cell of sendDataMark still set to 1, scanning row by row and then by
     * column. Lower rows and columns always go first. A cell flagged again before its turn is
     * still sent only once.
     */
    public static TimerTask task = new TimerTask() {
        @Override
        public void run() {

            // Nothing is sent, and no flag is cleared, unless mConnected and correctService are
            // both set and model is 23. Flags raised while disconnected stay pending and go out
            // after the link comes back.
            if (mConnected&&correctService&&model==23) {
                for (int a = 0; a < 20; a++) {
                    for (int b = 0; b < 20; b++) {
                        if (sendDataMark[a][b] == 1) {
                            // The flag is cleared before the frame is built and written. If the
                            // write below is skipped or throws, this command is dropped and not
                            // retried, unless something sets the flag again.
                            sendDataMark[a][b] = 0;
                            //////////////////////////////////拼装待发送的指令///////////////////////////////////////////

                            if(a==0 && b==0){
                                // 不重新拼装，沿用上一次的指令发送

                            } else if(a==0 && b==1){               // 读取所有参数  FE 0D AA 00 00 00 00 00 00 FF
                                // Every frame is 10 bytes: FE 0D, a group byte, a command byte,
                                // two argument bytes, three zero bytes and FF. Each inttoHexString
                                // value must be 0x00 to 0xFF so that it adds exactly two hex
                                // digits. For example, 0x100 gives "100", which shifts every later
                                // byte.
                                WriteBytes = hexStringToBytes("FE0D"+"AA000000" +"000000FF");

                            } else if(a==0 && b==2){                //FE 0D 05 01 00 00 00 00 00 FF      效果模式 0x00=旁路 0x01=KTV 0x02=30ms  0x03=70ms  0x04=90ms  0x05=KTV1  0x06=Ktv2  0x07=Ktv3
                                WriteBytes = hexStringToBytes("FE0D0501"+"00"+inttoHexString(effect_mode_data)+"000000" +"FF");

                            } else if(a==0 && b==3) {      // 噪音门值         FE 0D 01 05  00   00 00 00 00 FF  0x00~0x0a
                                WriteBytes = hexStringToBytes("FE0D0105" + "00" + inttoHexString(noisedoor_data) + "000000" + "FF");

                            } else if(a==0 && b==4){                 //FE 0D 01 02 00 00 00 00 00 FF    获取电池电量
                                WriteBytes = hexStringToBytes("FE0D0102"+"00"+"000000" +"00FF");

                            }else if(a==0 && b==5){                          //功放状态
                                WriteBytes = hexStringToBytes("FE0D0101"+"00"+inttoHexString(headphone)+"000000" +"FF");

                            }else if(a==0 && b==6){                 //FE 0D 01 03 00 00 00 00 00 FF    获取串口通信制式
                                WriteBytes = hexStringToBytes("FE0D0103"+"00"+"000000" +"00FF");

                            }else if(a==0 && b==7){               // 读取只读参数  FE 0D 01 04 1E 00 00 00 00 FF   决定通信制式
                                WriteBytes = hexStringToBytes("FE0D0104"+"00"+inttoHexString(tcMode)+"000000" +"FF");

                            }else if(a==0 && b==8){                  //FE 0D 01 06 1E 00 00 00 00 FF 直播模式0x00=声卡通道 0x01=卡拉OK	说明:APP或遥控器那里有切换直播模式、音量、开关机无关直播
                                WriteBytes = hexStringToBytes("FE0D0106"+"00"+inttoHexString(live_mode)+"000000" +"FF");

                            }else if(a==0 && b==9){                //FE 0D 05 08 1E 00 00 00 00 FF    直播音量音量0x00-0x50	说明:APP或遥控器那里有切换直播模式、音量、开关机无关直播
                                WriteBytes = hexStringToBytes("FE0D0508"+"00"+inttoHexString(live_volume)+"000000" +"FF");

                            }else if(a==0 && b==10) {            // 无信号自动关机  FE 0D 05 09 00 00 00 00 00 FF  值：0x00-0x1e	说明：0x00=关闭无信号自动关闭
                                WriteBytes = hexStringToBytes("FE0D0509" + "00" + inttoHexString(nosignaloff) + "000000" + "FF");

                            }else if(a==1 && b==0){            // 吉他增益值   FE 0D 02 01 00 00 00 00 00 FF  值：0x00-0x15
                                WriteBytes = hexStringToBytes("FE0D0201"+"00"+inttoHexString(guitar_volume)+"000000" +"FF");

                            }else if(a==1 && b==1) {      // 吉他a 0x00~0x0a                    02
                                // 吉他a：低功率放大
                                WriteBytes = hexStringToBytes("FE0D0202" + "00" + inttoHexString(guitar_a_amplifier) + "000000" + "FF");

                            }else if(a==1 && b==2) {        // 吉他b 0x00~0x0a                    03
                                // 吉他b：颤音调制
                                WriteBytes = hexStringToBytes("FE0D0203" + "00" + inttoHexString(guitar_gain) + "000000" + "FF");

                            }else if(a==1 && b==3){                //FE 0D 02 04 07 00 00 00 00 FF             吉他2个模式            A:经典音效 B:变调移位        说明:0-经典音效，1-变调移位
                                // This frame is fixed: byte 4 is always 07 and byte 5 always 00.
                                // No field feeds into it.
                                WriteBytes = hexStringToBytes("FE0D020407"+"00"+"000000" +"FF");

                            }else if(a==1 && b==4){                //FE 0D 02 04 00 00 00 00 00 FF  说明 EQ(吉他) ?
                                WriteBytes = hexStringToBytes("FE0D0204"+"00"+inttoHexString(guitar_eq1_data)+"000000" +"FF");

                            }else if(a==1 && b==5){                //FE 0D 02 04 01 00 00 00 00 FF  说明 EQ(160) ?
                                WriteBytes = hexStringToBytes("FE0D0204"+"01"+inttoHexString(guitar_eq2_data)+"000000" +"FF");

                            }else if(a==1 && b==6){                //FE 0D 02 04 02 00 00 00 00 FF  说明 EQ(400) ?
                                WriteBytes = hexStringToBytes("FE0D0204"+"02"+inttoHexString(guitar_eq3_data)+"000000" +"FF");

                            }else if(a==1 && b==7){                //FE 0D 02 04 03 00 00 00 00 FF  说明 EQ(1K) ?
                                WriteBytes = hexStringToBytes("FE0D0204"+"03"+inttoHexString(guitar_eq4_data)+"000000" +"FF");

                            }else if(a==1 && b==8){                //FE 0D 02 04 04 00 00 00 00 FF  说明 EQ(2k5) ?
                                WriteBytes = hexStringToBytes("FE0D0204"+"04"+inttoHexString(guitar_eq5_data)+"000000" +"FF");

                            }else if(a==1 && b==9){                //FE 0D 02 04 05 00 00 00 00 FF  说明 EQ(6K3) ?
                                WriteBytes = hexStringToBytes("FE0D0204"+"05"+inttoHexString(guitar_eq6_data)+"000000" +"FF");

                            }else if(a==1 && b==10){                //FE 0D 02 04 06 00 00 00 00 FF  说明 EQ(16k) ?
                                WriteBytes = hexStringToBytes("FE0D0204"+"06"+inttoHexString(guitar_eq7_data)+"000000" +"FF");



                            }else if(a==1 && b==11){     //FE 0D 02 05 00 00 00 00 00 FF
                                WriteBytes = hexStringToBytes("FE0D0205"+"00"+inttoHexString(guitar_bass_data)+"000000" +"FF");

                            }else if(a==1 && b==12){     //FE 0D 02 05 01 00 00 00 00 FF
                                WriteBytes = hexStringToBytes("FE0D0205"+"01"+inttoHexString(guitar_middle_data)+"000000" +"FF");

                            }else if(a==1 && b==13){    //FE 0D 02 05 02 00 00 00 00 FF
                                WriteBytes = hexStringToBytes("FE0D0205"+"02"+inttoHexString(guitar_high_data)+"000000" +"FF");

                            }else if(a==1 && b==14) {    // 效果模式  ********FE 0D 02 06 00 0A 00 00 00 FF  高4bit代表模式 00=经典音效  01=变调移位，低4bit代表音量
                                // Unlike most frames, byte 4 holds guitar_mode and byte 5 holds
                                // guitar_effect_level. Both must stay within one byte each.
                                WriteBytes = hexStringToBytes("FE0D0206"+inttoHexString(guitar_mode)+inttoHexString(guitar_effect_level)+"000000" +"FF");

                            }else if(a==1 && b==15){                //FE 0D 02 07 1E 00 00 00 00 FF   说明：吉他噪音门值  范围：0x00-0x0a
                                WriteBytes = hexStringToBytes("FE0D0207"+"00"+inttoHexString(guitar_noisedoor_data)+"000000" +"FF");


                            }else if(a==2 && b==0){             //FE 0D 03 01 0B 00 00 00 00 FF	说明：Mic增益值 范围 0x00-0x1e
                                WriteBytes = hexStringToBytes("FE0D0301"+"00"+inttoHexString(mic_volume)+"000000" +"FF");

                            }else if(a==2 && b==1){        //FE 0D 03 02 07 00 00 00 00 FF    EQ开关  说明：ON/OFF	00-ON, 01-OFF
                                WriteBytes = hexStringToBytes("FE0D030207"+"00"+"000000" +"FF");

                            }else if(a==2 && b==2){             //FE 0D 03 02 00 06 00 00 00 FF 说明 EQ(mic) ?
                                WriteBytes = hexStringToBytes("FE0D0302"+"00"+inttoHexString(mic_eq1_data)+"000000" +"FF");

                            }else if(a==2 && b==3){             //FE 0D 03 02 01 10 00 00 00 FF 说明 EQ(160) ?
                                WriteBytes = hexStringToBytes("FE0D0302"+"01"+inttoHexString(mic_eq2_data)+"000000" +"FF");

                            }else if(a==2 && b==4){             //FE 0D 03 02 02 0D 00 00 00 FF 说明 EQ(400) ?
                                WriteBytes = hexStringToBytes("FE0D0302"+"02"+inttoHexString(mic_eq3_data)+"000000" +"FF");

                            }else if(a==2 && b==5){             //FE 0D 03 02 03 0A 00 00 00 FF 说明 EQ(1K) ?
                                WriteBytes = hexStringToBytes("FE0D0302"+"03"+inttoHexString(mic_eq4_data)+"000000" +"FF");

                            }else if(a==2 && b==6){                //FE 0D 03 02 04 07 00 00 00 FF 说明 EQ(2k5) ?
                                WriteBytes = hexStringToBytes("FE0D0302"+"04"+inttoHexString(mic_eq5_data)+"000000" +"FF");

                            }else if(a==2 && b==7){             //FE 0D 03 02 05 03 00 00 00 FF 说明 EQ(6K3) ?
                                WriteBytes = hexStringToBytes("FE0D0302"+"05"+inttoHexString(mic_eq6_data)+"000000" +"FF");

                            }else if(a==2 && b==8){            //FE 0D 03 02 06 00 00 00 00 FF 说明 EQ(16k) ?
                                WriteBytes = hexStringToBytes("FE0D0302"+"06"+inttoHexString(mic_eq7_data)+"000000" +"FF");

                            }else if(a==2 && b==9){                   // 低音 FE 0D 03 03 00 0F 00 00 00 FF 范围 0x00-0x0F
                                WriteBytes = hexStringToBytes("FE0D0303"+"00"+inttoHexString(mic_bass_data)+"000000" +"FF");

                            }else if(a==2 && b==10){             // 中音 FE 0D 03 03 01 0F 00 00 00 FF 范围 0x00-0x0F
                                WriteBytes = hexStringToBytes("FE0D0303"+"01"+inttoHexString(mic_middle_data)+"000000" +"FF");

                            }else if(a==2 && b==11){          // 高音 FE 0D 03 03 02 0D 00 00 00 FF   范围 0x00-0x0F
                                WriteBytes = hexStringToBytes("FE0D0303"+"02"+inttoHexString(mic_high_data)+"000000" +"FF");

                            }else if(a==2 && b==12){                //FE 0D 03 04 00 4B 00 00 00 FF	说明：倒唱间隔 0x00~0x0A	倒唱速度 0x14~0x41
                                WriteBytes = hexStringToBytes("FE0D0304"+"00"+inttoHexString(mic_first_data)+"000000" +"FF");

                            }else if(a==2 && b==13){                 //FE 0D 03 05 00 1D 00 00 00 FF
                                WriteBytes = hexStringToBytes("FE0D0305"+"00"+inttoHexString(mic_soundratio_data)+"000000" +"FF");

                            }else if(a==2 && b==14){              // 变声   FE 0D 03 06 00 00 00 00 00 FF 	范围：00-02	说明：00-无变声，01-男声，02-女声
                                WriteBytes = hexStringToBytes("FE0D0306" + "00" + inttoHexString(mic_changesound_data) + "000000" + "FF");

                            }else if(a==2 && b==15){                 //FE 0D 03 07 00 0A 00 00 00 FF
                                WriteBytes = hexStringToBytes("FE0D0307"+"00"+inttoHexString(mic_feedback_data)+"000000" +"FF");

                            }else if(a==2 && b==16){              // 回声       ********ON/OFF FE 0D 03 08 00 00 00 00 00 FF

                                // 说明：mic效果模式
                                //00-ON KTV模式
                                //01-OFF 秀场模式
                                //02-喊麦模式
                                WriteBytes = hexStringToBytes("FE0D0308"+inttoHexString(mic_mode)+inttoHexString(mic_effect_level)+"000000" +"FF");

                            }else if(a==2 && b==17){             //FE 0D 03 09 05 00 00 00 00 FF	说明：MIC网红级别 范围 0x00-0x02
                                WriteBytes = hexStringToBytes("FE0D0309"+"00"+inttoHexString(mic_wanghong_level)+"000000" +"FF");

                            }else if(a==3 && b==0){       //FE 0D 04 01 1E 00 00 00 00 FF   说明：音乐增益值	范围 0x00-0x1e
                                WriteBytes = hexStringToBytes("FE0D0401"+"00"+inttoHexString(aux_volume)+"000000" +"FF");

                            }else if(a==3 && b==1){               //FE 0D 04 02 07 00 00 00 00 FF 说明：EQ开关	说明：ON/OFF 00=ON 01=OFF
                                WriteBytes = hexStringToBytes("FE0D040207"+"00"+"000000" +"FF");

                            }else if(a==3 && b==2){             //FE 0D 04 02 00 11 00 00 00 FF 说明 EQ(音乐) ?
                                WriteBytes = hexStringToBytes("FE0D0402"+"00"+inttoHexString(aux_eq1_data)+"000000" +"FF");

                            }else if(a==3 && b==3){             //FE 0D 04 02 01 0D 00 00 00 FF 说明 EQ(160) ?
                                WriteBytes = hexStringToBytes("FE0D0402"+"01"+inttoHexString(aux_eq2_data)+"000000" +"FF");

                            }else if(a==3 && b==4){             //FE 0D 04 02 02 0E 00 00 00 FF 说明 EQ(400) ?
                                WriteBytes = hexStringToBytes("FE0D0402"+"02"+inttoHexString(aux_eq3_data)+"000000" +"FF");

                            }else if(a==3 && b==5){             //FE 0D 04 02 03 0B 00 00 00 FF 说明 EQ(1K) ?
                                WriteBytes = hexStringToBytes("FE0D0402"+"03"+inttoHexString(aux_eq4_data)+"000000" +"FF");

                            }else if(a==3 && b==6){                //FE 0D 04 02 04 00 00 00 00 FF 说明 EQ(2k5) ?
                                WriteBytes = hexStringToBytes("FE0D0402"+"04"+inttoHexString(aux_eq5_data)+"000000" +"FF");

                            }else if(a==3 && b==7){                //FE 0D 04 02 05 00 00 00 00 FF 说明 EQ(6K3) ?
                                WriteBytes = hexStringToBytes("FE0D0402"+"05"+inttoHexString(aux_eq6_data)+"000000" +"FF");

                            }else if(a==3 && b==8) {                //FE 0D 04 02 06 00 00 00 00 FF 说明 EQ(16k) ?
                                WriteBytes = hexStringToBytes("FE0D0402" + "06" + inttoHexString(aux_eq7_data) + "000000" + "FF");

                            }else if(a==3 && b==9) {                       //低音     FE 0D 04 03 00 0A 00 00 00 FF 0x00-0x0A
                                WriteBytes = hexStringToBytes("FE0D0403" + "00" + inttoHexString(aux_bass_data) + "000000" + "FF");

                            }else if(a==3 && b==10){           //中音 FE 0D 04 03 01 0A 00 00 00 FF 0x00-0A
                                WriteBytes = hexStringToBytes("FE0D0403"+"01"+inttoHexString(aux_middle_data)+"000000" +"FF");

                            }else if(a==3 && b==11){                //高音 FE 0D 04 03 02 0A 00 00 00 FF 0x00-0x0A
                                WriteBytes = hexStringToBytes("FE0D0403"+"02"+inttoHexString(aux_high_data)+"000000" +"FF");

                            }else if(a==3 && b==12){              //FE 0D 04 04 00 00 00 00 00 FF	说明：音乐声道设置 0x00=原声,0x01=左右声道互换,0x02=左声道静音,0x03=右声道静音。默认0x00
                                WriteBytes = hexStringToBytes("FE0D0404"+"00"+inttoHexString(aux_channel_data)+"000000" +"FF");

                            }else if(a==3 && b==13){           //FE 0D 04 05 01 00 00 00 00 FF
                                WriteBytes = hexStringToBytes("FE0D04050100000000" +"FF");

                            }else if(a==3 && b==14){           //FE 0D 04 05 02 00 00 00 00 FF
                                WriteBytes = hexStringToBytes("FE0D04050200000000" +"FF");

                            }else if(a==3 && b==15){           //FE 0D 04 05 03 00 00 00 00 FF
                                WriteBytes = hexStringToBytes("FE0D04050300000000" +"FF");

                            }else if(a==3 && b==16){      //听筒模式(Aux)模式  0x00=一键杀歌 0x01=聊天机(背景音乐可控) 0x02=正常模式
                                // Byte 4 is fixed at 04 and selects the Aux sub-command, so the
                                // value sits in byte 5. The three commands before this one use 01,
                                // 02 and 03 there.
                                WriteBytes = hexStringToBytes("FE0D040504"+inttoHexString(auxdata_oneorall)+"000000" +"FF");

                            }else if(a==3 && b==17) {            //听筒模式(Aux)录音开关              字节3 = 0x00 = 关闭   0x01=正常模式   0x02=边录边放
                                WriteBytes = hexStringToBytes("FE0D040505" + inttoHexString(auxdata_record) + "000000" + "FF");

                            }else if(a==3 && b==18) {            // 听筒模式(Aux)歌曲消除 0x00~0x1e
                                WriteBytes = hexStringToBytes("FE0D040600" + inttoHexString(aux_disappear_data) + "000000" + "FF");

                            }else if(a==3&&b==19) {            // 聊天机ipod数值
                                // Two values go into one frame: aux_musiclownumber in byte 5 and
                                // aux_musichighnumber in byte 6. That leaves only two zero bytes
                                // before FF.
                                WriteBytes = hexStringToBytes("FE0D040700" + inttoHexString(aux_musiclownumber)+ inttoHexString(aux_musichighnumber)+"0000" + "FF");


                            }else if(a==4 && b==0){           //FE 0D 05 01 00 00 00 00 00 FF 说明：有级效果延时   范围：0x00-0x1e
                                WriteBytes = hexStringToBytes("FE0D0501"+"00"+inttoHexString(effect_time_data)+"000000" +"FF");

                            }else if(a==4&&b==1){           //FE 0D 05 02 00 1e 00 00 00 FF 说明 高4bit=走调，低4bit=伴唱音量
                                // Byte 4 carries gofang_volume_data and byte 5 carries
                                // jiangting_volume_data, so both must be set before the flag is
                                // raised.
                                WriteBytes = hexStringToBytes("FE0D0502"+inttoHexString(gofang_volume_data)+inttoHexString(jiangting_volume_data)+"000000" +"FF");

                            }else if(a==4 && b==2){              //FE 0D 05 03 00 00 00 00 00 FF	说明：合唱速率     范围 0x00-0x1e
                                WriteBytes = hexStringToBytes("FE0D0503"+"00"+inttoHexString(chorus_rate_data)+"000000" +"FF");

                            }else if(a==4 && b==3){             //FE 0D 05 04 00 00 00 00 00 FF	说明：合唱深度   范围：0x00-0x1e
                                WriteBytes = hexStringToBytes("FE0D0504"+"00"+inttoHexString(chorus_depth_data)+"000000" +"FF");

                            }else if(a==4 && b==4){           //FE 0D 05 05 00 00 00 00 00 FF	说明：回声延时值	范围 0x00-0x1e
                                WriteBytes = hexStringToBytes("FE0D0505"+"00"+inttoHexString(echo_time_data)+"000000" +"FF");

                            }else if(a==4 && b==5){        //FE 0D 05 06 00 00 00 00 00 FF	说明：回声增益值	范围 0x00-0x1e
                                WriteBytes = hexStringToBytes("FE0D0506"+"00"+inttoHexString(echo_fb_data)+"000000" +"FF");

                            }else if(a==4 && b==6){        //FE 0D 05 07 00 00 00 00 00 FF	说明：模拟混响时间	范围0x00-0x1e
                                WriteBytes = hexStringToBytes("FE0D0507"+"00"+inttoHexString(reverb_time_data)+"000000" +"FF");


                            }else if(a==5&&b==0){            // mic2增益
                                // The mic2 commands use group 03 with command bytes 0B to 0D and
                                // 12, which keeps them apart from the mic1 commands 01 to 09.
                                WriteBytes = hexStringToBytes("FE0D030B00"+inttoHexString(mic2_volume)+"000000" + "FF");

                            }else if(a==5&&b==1){               //FE 0D 03 0C 07 00 00 00 00 FF 说明：EQ开关	说明：ON/OFF 00=ON 01=OFF
                                WriteBytes = hexStringToBytes("FE0D030C07"+"00"+"000000" +"FF");

                            }else if(a==5&&b==2){           //FE 0D 03 0C 00 00 00 00 00 FF 说明 EQ(mic2) ?
                                WriteBytes = hexStringToBytes("FE0D030C00"+inttoHexString(mic2_eq1_data)+"000000" + "FF");

                            }else if(a==5&&b==3){           //FE 0D 03 0C 01 00 00 00 00 FF 说明 EQ(160) ?
                                WriteBytes = hexStringToBytes("FE0D030C01"+inttoHexString(mic2_eq2_data)+"000000" + "FF");

                            }else if(a==5&&b==4){           //FE 0D 03 0C 02 00 00 00 00 FF 说明 EQ(400) ?
                                WriteBytes = hexStringToBytes("FE0D030C02"+inttoHexString(mic2_eq3_data)+"000000" + "FF");

                            }else if(a==5&&b==5){           //FE 0D 03 0C 03 00 00 00 00 FF 说明 EQ(1K) ?
                                WriteBytes = hexStringToBytes("FE0D030C03"+inttoHexString(mic2_eq4_data)+"000000" + "FF");

                            }else if(a==5&&b==6){              //FE 0D 03 0C 04 00 00 00 00 FF 说明 EQ(2k5) ?
                                WriteBytes = hexStringToBytes("FE0D030C04"+inttoHexString(mic2_eq5_data)+"000000" + "FF");

                            }else if(a==5&&b==7){           //FE 0D 03 0C 05 00 00 00 00 FF 说明 EQ(6K3) ?
                                WriteBytes = hexStringToBytes("FE0D030C05"+inttoHexString(mic2_eq6_data)+"000000" + "FF");

                            }else if(a==5&&b==8){              //FE 0D 03 0C 06 00 00 00 00 FF 说明 EQ(16k) ?
                                WriteBytes = hexStringToBytes("FE0D030C06"+inttoHexString(mic2_eq7_data)+"000000" + "FF");

                            }else if(a==5&&b==9){           //FE 0D 03 0D 00 00 00 00 00 FF	说明：mic2低音 范围 0x00-0x0F
                                WriteBytes = hexStringToBytes("FE0D030D00"+inttoHexString(mic2_bass_data)+"000000"+ "FF");

                            }else if(a==5&&b==10){               //FE 0D 03 0D 01 00 00 00 00 FF 说明：mic2中音 范围 0x00-0x0F
                                WriteBytes = hexStringToBytes("FE0D030D01"+inttoHexString(mic2_middle_data)+"000000"+ "FF");

                            }else if(a==5&&b==11){           //FE 0D 03 0D 02 00 00 00 00 FF 说明：mic2高音 范围 0x00-0x0F
                                WriteBytes = hexStringToBytes("FE0D030D02"+inttoHexString(mic2_high_data)+"000000"+ "FF");



                            }else if(a==5&&b==16){            //FE 0D 03 12 00 00 00 00 00 FF	说明：回声增益 范围：0x00~0x0A
                                // 第一个字节回声延时
                                //ON/OFF 说明：mic效果模式
                                //00-ON KTV模式
                                //01-OFF 秀场模式
                                //02-喊麦模式
                                //03-流行混响模式		第二个字节范围：0x00~ 0x16
                                WriteBytes = hexStringToBytes("FE0D0312"+inttoHexString(mic2_mode)+inttoHexString(mic2_effect_level)+"000000" +"FF");

                            }

                            // Bytes are turned into unsigned ints for the log only. a3[2] to a3[5]
                            // are the group, command and two argument bytes. For example, FE
                            // becomes 254, not -2.
                            int[] a3 =bytetoint(WriteBytes);
                            String strtt="senddata:"+a+","+b+",data:"+a3[2]+","+a3[3]+","+a3[4]+",value:"+a3[5];
                            Log.i("tag",strtt);
                            ////////////////////////////////////////////////////////////////////////////////////////
                            try {
                                if (((characteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_READ) > 0) || mConnected) {
                                    if (mNotifyCharacteristic != null) {
                                        // Notification on the stored notify characteristic is
                                        // switched off, and the reference is cleared, before every
                                        // write. This runs only the first time after it is set
                                        // again.
                                        mBluetoothLeService.setCharacteristicNotification(mNotifyCharacteristic, false);
                                        mNotifyCharacteristic = null;
                                    }
                                    characteristic.setValue(WriteBytes);
                                    mBluetoothLeService.writeCharacteristic(characteristic);
                                } else {
                                    // The condition failed, and the flag is already cleared, so
                                    // this command is gone.
                                    return;
                                }
                            } catch (Exception e) {
                            }
                            // Leaves after the first flagged cell, which sends at most one frame
                            // per tick.
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * 字符串转byte
     * @param hexString
     * @return
     */
    public static byte[] hexStringToBytes(String hexString) {

        // Returns null for null or empty input. Callers that pass the result on, such as
        // bytetoint, need a non-empty string.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // An odd-length string drops its last character. For example, "FE0" gives the single byte
        // FE.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // Two hex digits make one byte, high digit first. For example, "0D" gives 0x0D. The
            // result is cast, so "FE" is stored as the byte -2.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }

        return d;
    }

    /**
     * 字符转字节
     * @param c
     * @return
     */
    public static byte charToByte(char c) {
        // Expects upper-case 0 to F, which hexStringToBytes ensures by upper-casing first. Any
        // other character gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * integer 转换16进制
     * @param a
     * @return
     */
    public static String inttoHexString(int a){
        // Negative input gives eight hex digits. For example, -1 gives "FFFFFFFF", so a single
        // frame byte needs 0 to 255.
        String getdecString = Integer.toHexString(a).toUpperCase();

        if (getdecString.length() == 1) {
            // Pads one digit to two. For example, 10 gives "0A". Values of 0x100 and up stay three
            // or more digits long.
            getdecString = "0" + getdecString;
        }
        return getdecString;
    }

    /**
     * 字节数组转成int
     * @param bytes
     * @return
     */
    public static int[] bytetoint(byte[] bytes){
        // The result has the same length as the input. Each entry is 0 to 255, because
        // ByteArrayInputStream.read returns the byte without its sign.
        int[] receiveData = new int[bytes.length];

        for (int i = 0; i < bytes.length; i++) {
            byte[] data = {bytes[i]};//指定某个字节
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            int temp = in.read();
            receiveData[i]=temp;
        }
        return receiveData;
    }

    /**
     * 数组是否存在子数组里面
     * @param A
     * @param B
     * @param n
     * @param m
     * @return
     */
    public static int isSubset(int A[], int B[], int n, int m){
        int i = 0, j = 0;
        // Returns 1 when each of the first m entries of B occurs somewhere in the first n entries
        // of A, and 0 otherwise. Duplicates in B can all match one entry of A. When m is 0 it
        // returns 1, and when n is 0 and m > 0 it returns 0.
        for (i = 0; i < m; i++) {
            j = 0;
            while (j < n && B[i] != A[j]) {
                j++;
            }

            if (j == n) {
                return 0;
            }
        }

        return 1;
    }

    /**
     * 在接收的数据里查找帧头位置，未找到返回0
     * @param c
     * @param dataIndex2
     * @return
     */
    public static int addisright(int[] c,int dataIndex2){

        // Frame start is where five consecutive values add up to 267. FE + 0D = 267, and the next
        // three then add to 0. Only starts below dataIndex2 - 6 are tried, so the last six values
        // are never a start.
        for (int j = 0; j < dataIndex2 - 6; j++) {
            if (c[j] + c[j + 1] + c[j + 2] + c[j + 3] + c[j + 4] == 267)    //寻找帧头
            {  //找到帧头
                return j;
            }
        }

        // A match at index 0 and no match both return 0, so a caller cannot tell them apart by
        // this value alone.
        return 0;

    }

    /**
     * 数组删除前面的指定个数数据
     * @param dellt
     */
    public static void dellt(int dellt){

        // Shifts intData left by dellt places in place. dellt must be 0 to dataIndex. A larger
        // value reads past the data and leaves dataIndex negative.
        for(int delid=0;delid<(ChoiceActivity.dataIndex-dellt);delid++)
        {
            ChoiceActivity.intData[delid] = ChoiceActivity.intData[delid + dellt];
        }

        // Entries from the new dataIndex onward keep old values; only dataIndex marks where the
        // data ends.
        ChoiceActivity.dataIndex = ChoiceActivity.dataIndex - dellt;			//删除指定个数

    }
    /*
    //integer 转成 低位在前，高位在后
     */
    public static byte[] int2Byte(int value){
        int len=2;
        byte[] b = new byte[len];
        int offset=0;
        for(int i=0; i<len; i++){
            // Little-endian, two bytes. For example, 0x1234 gives {0x34, 0x12}. Bits above 16 are
            // dropped, so 0x12345 gives the same bytes as 0x2345.
            b[i+offset] = (byte)(value >> (i*8) & 0xFF);
        }
        return b;
    }

    //正则取字符串里面int
    public static String gettheint(String string){
        Pattern p; // 正则表达式
        Matcher m; // 匹配器

        String dd = "";
        // 小数点
        p = Pattern.compile("(\\d+\\.\\d+)");
        m = p.matcher(string);
        if (m.find()) {
            // group(1) is never null after find here, because the group is not optional in the
            // pattern.
            if (m.group(1) == null)
                dd = "";
            else
                dd = m.group(1);
        } else {
            // With no decimal found, the first run of digits is taken. For example, "ab12cd34"
            // gives "12". A string with no digits gives "".
            p = Pattern.compile("(\\d+)");
            m = p.matcher(string);
            if (m.find()) {
                if (m.group(1) == null)
                    dd = "";
                else
                    dd = m.group(1);
            } else {
                dd = "";
            }
        }


        return dd;
    }

    /**
     * Takes the mixer's replies out of ChoiceActivity.intData, where the BLE service gathers them
     * up to dataIndex, and returns how many whole frames it took out. Bytes before a header are
     * dropped; a frame cut short waits there for the next notification. A parameter frame
     * FE 0D g c s v 00 00 00 FF is laid out like the frames the task sends and sets what the task
     * sends from that address, both values of a frame that carries two and both fields where two
     * cells share one; another address is taken out and ignored. The status frame
     * FE 0D 00 00 00 version information FF carries the two values no frame of the task carries.
     */
    public static int readdata() {
        int[] a = ChoiceActivity.intData;
        int frames = 0;
        while (ChoiceActivity.dataIndex >= 5) {
            int i = 0;
            while (i < ChoiceActivity.dataIndex - 1 && (a[i] != 0xFE || a[i + 1] != 0x0D)) {
                i++;
            }
            dellt(i);
            if (ChoiceActivity.dataIndex < 5) {
                break;
            }
            // FE 0D 00 00 00 adds up to 267, the status header that addisright looks for.
            int length = (a[2] + a[3] + a[4] == 0) ? 8 : 10;
            if (ChoiceActivity.dataIndex < length) {
                break;
            }
            if (a[length - 1] != 0xFF) {
                // Not a frame: the search goes on after this FE.
                dellt(1);
                continue;
            }
            int value = a[5];
            if (length == 8) {
                version = a[5];
                information = a[6];
            } else switch ((a[2] << 16) | (a[3] << 8) | a[4]) {
                case 0x050100: effect_mode_data = value; effect_time_data = value; break;
                case 0x010500: noisedoor_data = value; break;
                case 0x010100: headphone = value; break;
                case 0x010400: tcMode = value; break;
                case 0x010600: live_mode = value; break;
                case 0x050800: live_volume = value; break;
                case 0x050900: nosignaloff = value; break;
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
                case 0x050300: chorus_rate_data = value; break;
                case 0x050400: chorus_depth_data = value; break;
                case 0x050500: echo_time_data = value; break;
                case 0x050600: echo_fb_data = value; break;
                case 0x050700: reverb_time_data = value; break;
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
                case 0x040700: aux_musiclownumber = value; aux_musichighnumber = a[6]; break;
                default:
                    // These frames carry two values after their two address bytes.
                    int twin = (a[2] << 8) | a[3];
                    if (twin == 0x0206) {
                        guitar_mode = a[4];
                        guitar_effect_level = value;
                    } else if (twin == 0x0308) {
                        mic_mode = a[4];
                        mic_effect_level = value;
                    } else if (twin == 0x0312) {
                        mic2_mode = a[4];
                        mic2_effect_level = value;
                    } else if (twin == 0x0502) {
                        gofang_volume_data = a[4];
                        jiangting_volume_data = value;
                    }
                    break;
            }
            dellt(length);
            frames++;
        }
        return frames;
    }

}
