[mainScreen]
type=screen
fullscreen=1
backcolor=000000
items=mnubackMain mnuNewGame mnuTasks mnuGallery mnuSetup mnuHelp mnuPublisher mnuQuit
