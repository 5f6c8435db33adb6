/*
 * Single callback reporting a login status change as an int code with a message.
 */
package com.pelviro.module.sprint.mvp.view;

public interface ILoginStatus {
    void onLoginStatusChange(int status, String message);
}
