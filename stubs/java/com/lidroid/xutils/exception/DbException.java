// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: a small working replacement.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
