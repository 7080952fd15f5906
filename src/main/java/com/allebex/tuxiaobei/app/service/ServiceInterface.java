package com.allebex.tuxiaobei.app.service;

/** Callback a bound client hands to PlayerService. */
public interface ServiceInterface {
}
