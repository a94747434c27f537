// Stand-in for the Teebik SDK's milestone events, reported to AppsFlyer under their names.
package com.teebik.platform.bean;

public enum AppflyerEvent {
	GAME_REGISTER, CREATE_ROLE, VALIDE_USER, SENIOR_USER
}
