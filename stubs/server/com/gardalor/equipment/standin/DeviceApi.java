// Stand-in for the app's server, which can't be had here: sensor and extinguisher details, settings, charts, commands, inspections (issue 8).
package com.gardalor.equipment.standin;

final class DeviceApi {
    static void register(StandInServer s) {
    }
}
