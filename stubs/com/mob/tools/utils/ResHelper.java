// Stand-in for MobSDK's com.mob.tools.utils.ResHelper (a share and sign-in SDK that no registry
// here serves): the app only extends it and calls nothing of it.
package com.mob.tools.utils;

public class ResHelper {
}
