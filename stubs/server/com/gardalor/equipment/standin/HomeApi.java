// Stand-in for the app's server, which can't be had here: home tab lists, counts and unbinding (issue 6).
package com.gardalor.equipment.standin;

final class HomeApi {
    static void register(StandInServer s) {
    }
}
