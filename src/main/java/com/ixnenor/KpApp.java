/*
 * Keeps the signed-in user as a single SugarUser row in the app's Sugar ORM database, so login
 * state survives restarts. login replaces any stored row, getLoginUser reads the first row back,
 * and isLogin and logout both go through getLoginUser. onCreate also plants a Timber debug tree
 * for logging.
 */
package com.ixnenor;

import com.ixnenor.domain.SugarUser;
import com.ixnenor.domain.User;
import com.orm.SugarApp;

import java.util.List;

import timber.log.Timber;

public class KpApp extends SugarApp {


        @Override
        public void onCreate() {
            super.onCreate();
            Timber.plant(new Timber.DebugTree());
        }

        public static void login(User user) {
            if (user != null) {
                SugarUser sugarUser = new SugarUser(user);
                // The old row is cleared before saving, so the table keeps one user and
                // getLoginUser's first row is the one just saved.
                if (KpApp.getLoginUser() != null) {
                    SugarUser.deleteAll(SugarUser.class);
                }
                sugarUser.save();
            }
        }

        public static boolean isLogin() {
            return KpApp.getLoginUser() != null;
        }

        public static User getLoginUser() {
            try {
                    List<SugarUser> sugarUsers = SugarUser.listAll(SugarUser.class);
                    if (sugarUsers != null && sugarUsers.size() > 0)
                            return sugarUsers.get(0).getUser();
            }catch (NullPointerException e){

                    Timber.d("KpApp","no login user");
            }

                return null;
        }

        public static void logout() {
                if (KpApp.getLoginUser() != null) {
                        SugarUser.deleteAll(SugarUser.class);
                }
        }


}
