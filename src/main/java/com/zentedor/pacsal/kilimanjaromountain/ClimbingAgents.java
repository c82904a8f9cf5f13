package com.zentedor.pacsal.kilimanjaromountain;

/**
 * One child of the "TourOperator" node: a climb agent or tour operator, with the same values as
 * an accommodation entry.
 */
public class ClimbingAgents extends AccomodationAgents {
}
