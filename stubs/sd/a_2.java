// Stand-in for permissions.dispatcher.PermissionRequest (PermissionsDispatcher, not served):
// a = proceed.
package sd;

public interface a_2 {
  void a();

  void cancel();
}
