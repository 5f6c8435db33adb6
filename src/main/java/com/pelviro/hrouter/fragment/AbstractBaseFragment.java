/*
 * Base fragment that inflates the subclass layout, hands the view to the subclass init hook,
 * injects ARouter fields, logs each lifecycle step, and sends permission requests and results
 * through EasyPermissions. Subclasses supply only getLayout and init, and the rest is shared.
 */
package com.pelviro.hrouter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelviro.hrouter.util.LogUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class AbstractBaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Simple class name used only to tag the lifecycle logs; assigned in onCreate.
     */
    private String mClassName;

    /**
     * The caller's target type picks T, e.g. HostActivity a = getBaseActivity(); a host of another
     * type fails with ClassCastException at that assignment, and the result is null while the
     * fragment has no host.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBaseActivity() {
        return (T) getActivity();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        mClassName = getClass().getSimpleName();
        super.onCreate( savedInstanceState );
        ARouter.getInstance().inject( this );
        LogUtils.i("--- ---- --- --- " + mClassName + " is created! --- ---- --- --- ");
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate( getLayout(), container, false );
        // init runs before the view is returned, so it comes before onViewCreated and subclasses
        // can bind views there.
        init( view, savedInstanceState );
        LogUtils.i("--- ---- --- --- " + mClassName + " is create view! --- ---- --- --- ");
        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        LogUtils.i("--- ---- --- --- " + mClassName + " is view created! --- ---- --- --- ");
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        LogUtils.i("--- ---- --- --- " + mClassName + " is activity created! --- ---- --- --- ");
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        LogUtils.i("--- ---- --- --- " + mClassName + " is activity attach! --- ---- --- --- ");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i("--- ---- --- --- " + mClassName + " is start! --- ---- --- --- ");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("--- ---- --- --- " + mClassName + " is resume! --- ---- --- --- ");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("--- ---- --- --- " + mClassName + " is pause! --- ---- --- --- ");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i("--- ---- --- --- " + mClassName + " is stop! --- ---- --- --- ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i("--- ---- --- --- " + mClassName + " is destroy view! --- ---- --- --- ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("--- ---- --- --- " + mClassName + " is destroy! --- ---- --- --- ");
    }

    public abstract int getLayout();

    public abstract void init( View view, Bundle savedInstanceState );

    //动态申请权限
    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // Forwards to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this fragment.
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
        // Wraps the single permission in an array so both request paths go through the varargs
        // overload.
        requestPermissions( requestCode, new String[]{perms} );
    }

    public void requestPermissions( int requestCode, String... perms ) {
        // Passing the fragment rather than its activity lets the result arrive in this fragment's
        // onRequestPermissionsResult.
        EasyPermissions.requestPermissions( this, "", requestCode, perms );
    }

    public boolean hasPermission( String perms ) {
        return hasPermissions( perms );
    }

    public boolean hasPermissions( String... perms ) {
        // Checks against the fragment's context, so it is meant for use while the fragment is
        // attached to a host.
        return EasyPermissions.hasPermissions( getContext(), perms );
    }

    /**
     * Same formatting as the activity's helper: null or empty gives "", one entry gives "[a]", and
     * ["a","b","c"] becomes "[a,b,c]" after the trailing comma is replaced.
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
}
