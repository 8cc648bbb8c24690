// The console's intents, activities, views and interpreters.
def core = 'com.ibm.edp.console.core'
def consoleIntent = 'consoleSessionIntent'
def batchIntent = 'batchSessionIntent'

intents << consoleIntent << batchIntent

activities << activity(id: "${core}.consoleActivity".toString(), clazz: "${core}.internal.ConsoleAction".toString(), filters: [consoleIntent])
activities << activity(id: "${core}.batchActivity".toString(), clazz: "${core}.internal.BatchAction".toString(), filters: [batchIntent])

views << view(activityId: "${core}.consoleActivity".toString(), clazz: "${core}.ConsoleActionView".toString(), filters: [consoleIntent])
views << view(activityId: "${core}.batchActivity".toString(), clazz: "${core}.ConsoleActionView".toString(), filters: [batchIntent])

interpreters << interpreter(id: 'console', trigger: 'java.lang.System', clazz: "${core}.internal.SystemConsoleInterpreter".toString(), contexts: ['console'])
interpreters << interpreter(id: 'commandLine', trigger: "${core}.ConsoleApplicationContext".toString(), clazz: "${core}.CommandLineInterpreter".toString(), contexts: ['commandLine'])
interpreters << interpreter(id: 'batch', trigger: 'java.io.File', clazz: "${core}.internal.BatchInterpreter".toString(), contexts: ['batch'])
