// Stand-in for the app's server, which can't be had here: scanning, device look-ups, binding and uploads (issue 7).
package com.gardalor.equipment.standin;

final class BindApi {
    static void register(StandInServer s) {
    }
}
