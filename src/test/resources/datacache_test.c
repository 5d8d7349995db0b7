/* GenDcTest: drives the generated datacache.c of models/org/evvevel/deploy/deploy_dc.fdepl */
#include <stdio.h>
#include "datacache.h"

/* cfg hooks: a settable fake clock and counting locks */
static uint32_t now;
static int locks, unlocks;
void dc_cfg_init(void) {}
uint32_t dc_cfg_get_sys_timestamp(void) { return now; }
dc_cfg_lock_t dc_cfg_lock_new(const char *p_lock_name) { (void) p_lock_name; return &locks; }
void dc_cfg_lock_acquire(dc_cfg_lock_t lock) { (void) lock; locks++; }
void dc_cfg_lock_release(dc_cfg_lock_t lock) { (void) lock; unlocks++; }

static int failed;
#define CHECK(cond) do { if (!(cond)) { printf("FAILED line %d: %s\n", __LINE__, #cond); failed++; } } while (0)

int main(void)
{
    uint16_t volt = 1;
    uint32_t boot = 7;
    DATA_CACHE_Attitude_t att = { 1.5f, -2.5f, 42 }, got;
    uint16_t counter = 0;

    CHECK(dc_get_batvolt(&volt) == DC_NOT_INITIALIZED);

    now = 1000;
    dc_init();
    CHECK(dc_get_batvolt(&volt) == DC_DATA_STATUS_INIT && volt == 0);
    CHECK(dc_get_attitude(&got) == DC_DATA_STATUS_INIT);

    volt = 3300;
    dc_set_batvolt(&volt);
    volt = 0;
    CHECK(dc_get_batvolt(&volt) == DC_DATA_STATUS_OK && volt == 3300);
    dc_set_attitude(&att);
    CHECK(dc_get_attitude(&got) == DC_DATA_STATUS_OK && got.fPitch == -2.5f && got.u16Counter == 42);
    CHECK(dc_get_raw_data(DC_DID_ATTITUDE, &counter, sizeof(got), 8u, 2u) == DC_DATA_STATUS_OK && counter == 42);
    CHECK(dc_get_data_size(DC_DID_ATTITUDE) == sizeof(DATA_CACHE_Attitude_t));
    /* the readonly entry has no dc_set_bootcount; it is fed raw */
    dc_set_raw_data(DC_DATA_INPUT_INTERNAL, DC_DID_BOOTCOUNT, &boot, sizeof(boot));
    boot = 0;
    CHECK(dc_get_bootcount(&boot) == DC_DATA_STATUS_OK && boot == 7);

    /* a set from the other input is ignored until the input mode switches */
    volt = 5;
    dc_set_raw_data(DC_DATA_INPUT_EXTERNAL, DC_DID_BATVOLT, &volt, sizeof(volt));
    CHECK(dc_get_batvolt(&volt) == DC_DATA_STATUS_OK && volt == 3300);
    dc_set_input_mode(DC_DID_BATVOLT, DC_DATA_INPUT_EXTERNAL);
    volt = 5;
    dc_set_batvolt(&volt);
    CHECK(dc_get_batvolt(&volt) == DC_DATA_STATUS_OK && volt == 3300);
    volt = 5;
    dc_set_raw_data(DC_DATA_INPUT_EXTERNAL, DC_DID_BATVOLT, &volt, sizeof(volt));
    CHECK(dc_get_batvolt(&volt) == DC_DATA_STATUS_OK && volt == 5);
    dc_set_input_mode(DC_DID_MAX, DC_DATA_INPUT_EXTERNAL);
    dc_set_attitude(&att);
    CHECK(dc_get_attitude(&got) == DC_DATA_STATUS_OK);

    /* built with DC_DATA_UPDATE_PERIOD=100u */
    now = 1100;
    dc_task();
    CHECK(dc_get_batvolt(&volt) == DC_DATA_STATUS_OK);
    now = 1101;
    dc_task();
    CHECK(dc_get_batvolt(&volt) == DC_DATA_STATUS_TOUT && volt == 5);
    CHECK(dc_get_powermode(&(DATA_CACHE_PowerMode_t){ 0 }) == DC_DATA_STATUS_INIT);

    CHECK(dc_get_index_by_data_id(DC_ATTR_ID_ATTITUDE) == DC_DID_ATTITUDE);
    CHECK(dc_get_index_by_data_id(0x7777) == DC_DID_MAX);
    CHECK(locks > 0 && locks == unlocks);

    if (failed == 0)
        printf("ALL OK\n");
    return failed;
}
