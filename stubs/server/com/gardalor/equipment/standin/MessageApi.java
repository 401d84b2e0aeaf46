// Stand-in for the app's server, which can't be had here: messages, alarms, feedback and profile (issue 9).
package com.gardalor.equipment.standin;

final class MessageApi {
    static void register(StandInServer s) {
    }
}
