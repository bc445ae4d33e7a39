/*
 * Reads twelve device parameters through DeviceState.readParam and stores each result in its
 * matching static DeviceState field, one call after another in the listed order.
 */
package app.lanraro;

import vn.com.telremex.Mi30.DeviceState;

public class ParamLoader implements Runnable
{
  /**
   * Holds no state; every result goes to DeviceState.
   */
  public ParamLoader()
  {

  }

  @Override
  public void run() {

    // The fields are assigned one at a time, so code reading them while this runs may find some
    // refreshed and others not yet.
    DeviceState.param6002 = DeviceState.readParam(0x6002);
    DeviceState.param6406 = DeviceState.readParam(0x6406);
    DeviceState.param6405 = DeviceState.readParam(0x6405);
    DeviceState.param640B = DeviceState.readParam(0x640B);
    DeviceState.param6412 = DeviceState.readParam(0x6412);
    DeviceState.param6415 = DeviceState.readParam(0x6415);
    DeviceState.param641C = DeviceState.readParam(0x641C);
    DeviceState.param641E = DeviceState.readParam(0x641E);
    DeviceState.param6425 = DeviceState.readParam(0x6425);
    DeviceState.param642C = DeviceState.readParam(0x642C);
    DeviceState.param6450 = DeviceState.readParam(0x6450);
    DeviceState.param6453 = DeviceState.readParam(0x6453);
  }

}
