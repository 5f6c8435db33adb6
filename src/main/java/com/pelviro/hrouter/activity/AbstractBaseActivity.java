/*
 * Base activity that injects ARouter fields, records itself in the shared class-name registry, and
 * sends runtime permission requests and results through EasyPermissions. Fragment switching keeps
 * fragments in one container and toggles them with hide and show rather than replacing them, so a
 * switched-away fragment stays added with its view.
 */
package com.pelviro.hrouter.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.fragment.AbstractBaseFragment;
import com.pelviro.hrouter.util.LogUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class AbstractBaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        ARouter.getInstance().inject( this );
        // Keyed by the full class name, so a second instance of the same class replaces the first
        // in the registry; the lifecycle helper registered by BaseApplication stores under the
        // same key.
        add(getClass().getName(),this);
    }

    //动态申请权限
    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // Hands the results to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult( requestCode, permissions, grantResults, this );
    }

    @Override
    public void onPermissionsGranted( int requestCode, List<String> perms ) {
        LogUtils.i( "request permissions granted code: " + requestCode + "    permissions: " + getPermissions( perms ) );
    }

    @Override
    public void onPermissionsDenied( int requestCode, List<String> perms ) {
        LogUtils.i( "request permissions denied code: " + requestCode + "    permissions: " + getPermissions( perms ) );
    }

    public void requestPermission( int requestCode, String perms ) {
        requestPermissions( requestCode, new String[]{perms} );
    }

    public void requestPermissions( int requestCode, String... perms ) {
        EasyPermissions.requestPermissions( this, "Sprint需要授予权限", requestCode, perms );
    }

    public boolean hasPermission( String perms ) {
        return hasPermissions( perms );
    }

    public boolean hasPermissions( String... perms ) {
        return EasyPermissions.hasPermissions( this, perms );
    }

    /**
     * Formats the list for logging: null or empty gives an empty string, and ["a","b"] builds
     * "[a,b," before the last comma is swapped for "]", giving "[a,b]".
     */
    private String getPermissions( List<String> perms ) {
        if ( perms == null || perms.size() == 0 )
            return "";
        if ( perms.size() == 1 )
            return "[" + perms.get( 0 ) + "]";
        StringBuilder builder = new StringBuilder( "[" );
        for ( String perm : perms ) {
            builder.append( perm + "," );
        }
        int lastIndex = builder.lastIndexOf( "," );
        builder.replace( lastIndex, builder.length(), "]" );
        return builder.toString();
    }

    public void exit() {
        // Finishes every activity in the registry, not only this one.
        ActivityManagerHelper.closeAll();
    }

    public void close(String name) {
        ActivityManagerHelper.close(name);
    }

    public void add(String key, AppCompatActivity activity) {
        ActivityManagerHelper.add(key, activity);
    }

    public void remove(String className) {
        ActivityManagerHelper.remove(className);
    }

    public AbstractBaseFragment defaultShowFragment( AbstractBaseFragment firstFragment, int fl_content ) {
        return switchFragment( firstFragment, fl_content );
    }

    public AbstractBaseFragment switchFragment( AbstractBaseFragment toFragment, int fl_content ) {
        return switchFragment(null,toFragment,fl_content);
    }

    /**
     * When both slots hold the same instance there is nothing to change, so no transaction is
     * made; otherwise toFragment must be non-null. It is added to the container only on its first
     * switch, so later switches reuse the existing instance, and commit schedules the change
     * rather than applying it at once.
     */
    public AbstractBaseFragment switchFragment( AbstractBaseFragment hideFragment,AbstractBaseFragment toFragment, int fl_content ) {
        if(hideFragment == toFragment){
            return hideFragment;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(hideFragment!=null){
            transaction.hide(hideFragment);
        }
        if(!toFragment.isAdded()){
            transaction.add( fl_content,toFragment);
        }
        transaction.show(toFragment);
        transaction.commit();
        return toFragment;
    }
}
