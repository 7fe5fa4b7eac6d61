// Stand-in for the OAID library that the host game links in: not the real device-ID service.
package cn.ew.util.oaid;

public interface OaidCallback {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}
