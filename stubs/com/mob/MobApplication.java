// Stand-in for MobSDK's com.mob.MobApplication (a share and sign-in SDK that no registry here
// serves): a plain Application with nothing of the SDK's own.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
