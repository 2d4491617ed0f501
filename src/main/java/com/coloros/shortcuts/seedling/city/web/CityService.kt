/*
 * Service interface that CityRepository passes to CmdServiceCreator to build its cityService
 * field.
 */
package com.coloros.shortcuts.seedling.city.web

interface CityService {
}
