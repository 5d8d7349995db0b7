/* Stand-in for the platform's network stack, with just what FP_common/FP_ProtocolServerCommon.c
 * uses, so GenCTest can build that file. */
#include <stdint.h>

typedef uint32_t funcIdType_t;
typedef uint8_t ESSASNetType;
typedef enum { ESSATMAC_EC_OK, ESSATMAC_EC_NULL } ESSATMAC_ErrCodes;
typedef enum { ESSASMP_NORMAL } ESSASMP_Prio;
typedef struct { uint16_t protoId; funcIdType_t funcId; uint16_t seqId; uint8_t errCode; } __attribute__((packed)) ESSA_Stack_FP_MsgHdr_t;
typedef struct { uint8_t nInterfaceNumber; } ESSA_Stack_MACContext_t;
typedef struct { ESSA_Stack_MACContext_t *pMACContext; uint8_t *pu8Data; uint16_t u16DataSize; } ESSA_Stack_DataDispatchInfo_t;
typedef void (*ESSA_pfStack_DataHandler_Cbk_t)(ESSA_Stack_DataDispatchInfo_t *fp_DataInfo);

ESSATMAC_ErrCodes ESSA_Stack_SendFrameReply(ESSA_Stack_MACContext_t *pContext, uint8_t *pu8Data, uint16_t u16Size, ESSASMP_Prio ePrio);
