package cn.com.valdador.modutil;

import com.mob.tools.utils.ResHelper;

//查找资源辅助类
public class DemoResHelper extends ResHelper {
	
}
